/*
 * Shows a status label and three photo slots, and uploads the photos. On creation it asks the
 * server for a status keyed by BaseApplication.shenfenzheng and sets the label and shebaoSubmitted
 * from the reply. Tapping a slot records its number in photoSlot and opens a pop-up; the camera
 * writes to mPhotoPath, and onActivityResult shows the photo and stores its path in mImgUrls at
 * that slot. The save button sends all three files as one multipart POST through OkHttp and opens
 * TijiaochenggongActivity if the server accepts them. Returning from SearchshebaoActivity (request
 * 200) repeats the status query.
 */
package com.melnetro.android.activity;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.shebao.android.R;
import com.melnetro.android.BaseApplication;
import com.melnetro.android.engine.DataHandler;
import com.melnetro.android.engine.JsonObjectPostRequest;
import com.melnetro.android.entity.NameId;
import com.melnetro.android.entity.NativeCityInfo;
import com.melnetro.android.entity.Province;
import com.melnetro.android.manager.UIManager;
import com.melnetro.android.utils.BaseView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class ShouquanActivity extends BaseActivity implements
		View.OnClickListener {
	private RelativeLayout shou_quan_protocol;
	private View pop_personal;
	private TextView pop_personal_back;
	private PopupWindow popupWindow;
	private LinearLayout pop_personal_photo, pop_personal_photos;
	private RelativeLayout shouquan_shebao;
	private ImageView my_shou_quan_image1, my_shou_quan_image2, my_shou_quan_image3;
	private Button my_shouquan_save;
	private TextView text_shouquan_shebao;
	private RelativeLayout base_titleBar, total_back;
	private TextView title_text;
	private ImageView all_back;
	private Dialog dg;
	private String getUrl = "";
	private String title = "";
	private String loanProductId = "";
	private List<NameId> list = new ArrayList<NameId>();
	private List<Province> listpro = new ArrayList<Province>();
	private List<NativeCityInfo> listnativecityinfo;
	/**
	 * One client is reused for every upload this activity starts.
	 */
	private final OkHttpClient client = new OkHttpClient();
	private File mPhotoFile;
	/**
	 * Slot the next photo fills, 1 to 3; result handlers read it, so it must be set before the
	 * picker or camera opens.
	 */
	private int photoSlot = 1;
	/** The photo path of each slot (1 to 3 at index 0 to 2), "" while the slot has none. */
	private List<String> mImgUrls = new ArrayList<String>(Arrays.asList("", "", ""));
	private String imgPath = "";
	private String imgName = "";
	private static final MediaType MEDIA_TYPE_PNG = MediaType
			.parse("image/png");
	private RequestQueue requen;
	/**
	 * 1 once the server reports isResult "true"; while 1, tapping the status row does nothing.
	 */
	private int shebaoSubmitted=0;
	private static String path = "/sdcard/guozhishebaodai/";
	/**
	 * Set by doTakePhoto before the camera starts, and read back when request 37 returns.
	 */
	private String mPhotoPath="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_shou_quan);
		listnativecityinfo = new ArrayList<NativeCityInfo>();
		// Set before getsocial() runs, because setRequest adds to this queue.
		requen = BaseApplication.requestQueue;
		// Views are bound before listeners are attached and before the query whose reply writes to
		// text_shouquan_shebao.
		initview();
		setonclick();
		getsocial();
	}

	/**
	 * With no id set, no request is made and the label keeps its layout state.
	 */
	private void getsocial() {
		if(!TextUtils.isEmpty(BaseApplication.shenfenzheng)){
		String url = DataHandler.getsocialSecurity+BaseApplication.shenfenzheng;
			// A null body is passed, so the id travels only in the URL.
			setRequest(url, null, getsocialListen);
		}
	}

	private Response.Listener<JSONObject> getsocialListen = new Response.Listener<JSONObject>() {
		@Override
		public void onResponse(JSONObject response) {
			try {
				Log.w("xaxa", response.toString());
				// The status changes only when result is "0". An isResult other than "true" or
				// "false" leaves both the label and shebaoSubmitted as they were.
				if (response.getString("result").equals("0")) {
					String message = response.getJSONObject("message")
							.getString("isResult");
					if(message.equals("true")){
					shebaoSubmitted=1;
					text_shouquan_shebao.setText("已提交");
					text_shouquan_shebao.setBackgroundResource(R.drawable.shou_quan_ti_shape);
					}else if(message.equals("false")){
						text_shouquan_shebao.setBackgroundResource(R.drawable.shou_quan_weiti_shape);
						text_shouquan_shebao.setText("未提交");
					    shebaoSubmitted=0;
					}
				} else {
					shebaoSubmitted=0;
					text_shouquan_shebao.setBackgroundResource(R.drawable.shou_quan_weiti_shape);
					text_shouquan_shebao.setText("未提交");
				}
			} catch (JSONException e) {
				e.printStackTrace();

			}
		}
	};

	/**
	 * Checks that all three slots are filled, builds the multipart body and enqueues it without
	 * blocking the UI thread.
	 */
	private void uploadImg() {
		if (mImgUrls == null) {
			Toast.makeText(ShouquanActivity.this, "你还未上传拍照资料", Toast.LENGTH_LONG).show();
			return;
		}
		// Every slot must hold a photo. A retaken photo replaces its slot's path.
		if (mImgUrls.contains("")) {
			Toast.makeText(ShouquanActivity.this, "你拍照资料必须要三张", Toast.LENGTH_LONG).show();
			return;
		}
		// 创建MultipartBuilder对象
		MultipartBody.Builder builder = new MultipartBody.Builder()
				.setType(MultipartBody.FORM);
		// 遍历mImgUrls中的每个文件
		for (int i = 0; i < mImgUrls.size(); i++) {
			// 获取每个文件
			File file = new File(mImgUrls.get(i));
			if (file != null) {
				// 为每个文件创建一个requestBody
				RequestBody requestBody = RequestBody
						.create(MEDIA_TYPE_PNG, file);
				// 根据每个文件的参数名设置上传的参数
				builder.addFormDataPart("files", file.getName(), requestBody);
			}
		}
		// 创建文件上传时的进度条
		dg = UIManager.getLoadingDialog(ShouquanActivity.this, "加载中 ...");
		// The dialog can be closed with back but not by touching outside it; both callbacks
		// dismiss it.
		dg.setCancelable(true);
		dg.setCanceledOnTouchOutside(false);
		dg.show();
		// 创建RequestBody
		RequestBody requestBody = builder.build();
		// 创建Request
		final Request request = new Request.Builder().url(DataHandler.uploadtupian)
				.post(requestBody).addHeader("cookie",BaseApplication.cookie+"").build();
		// Each part is named "files" and sent as image/png, whatever the file's real format.
		final Call call = client.newCall(request);
		// OkHttp calls these methods on a background thread, so all view and dialog work is posted
		// back with runOnUiThread.
		call.enqueue(new okhttp3.Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				System.out.println("上传照片失败：" + "response =");
				fa.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						dg.dismiss();
						Toast.makeText(fa, "上传照片失败", Toast.LENGTH_SHORT).show();
					};
				});
			}

			@Override
			public void onResponse(Call call, okhttp3.Response response)throws IOException {
				// The body can be read only once. It is read here for the log and the result.
				final String body = response.body().string();
				System.out.println("上传照片成功：" + "response = " + body);
				fa.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						dg.dismiss();
						try {
							// Only an HTTP success with result "0" means the server kept the photos.
							if (!response.isSuccessful() || !new JSONObject(body).getString("result").equals("0")) {
								Toast.makeText(fa, "上传照片失败", Toast.LENGTH_SHORT).show();
								return;
							}
							// Reached only after the HTTP and result checks pass; a body that is
							// not JSON lands in the empty catch with no message.
							Intent intent = new Intent(ShouquanActivity.this,TijiaochenggongActivity.class);
							startActivity(intent);
						} catch (Exception e) {}
					};
				});
			}
		});
	}	

	/**
	 * Queues a JsonObjectPostRequest on the shared Volley queue; every request here uses the same
	 * error listener.
	 */
	private void setRequest(String url, JSONObject jsonObject,Response.Listener<JSONObject> listener) {
		JsonObjectPostRequest request = new JsonObjectPostRequest(url,jsonObject, listener, errListen, 0);
		requen.add(request);
	}

	/**
	 * Only logs; a failed status query leaves the label and shebaoSubmitted unchanged.
	 */
	private Response.ErrorListener errListen = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			Log.d("sc", error.toString());
		}
	};

	/**
	 * Looks up every view once and keeps it in a field; setonclick and the status listener rely on
	 * these fields being set.
	 */
	private void initview() {
		shou_quan_protocol = (RelativeLayout) BaseView
				.getEndView(ShouquanActivity.this).getView(
						R.id.shou_quan_protocol);
		shouquan_shebao = (RelativeLayout) BaseView
				.getEndView(ShouquanActivity.this).getView(
						R.id.shouquan_shebao);
		text_shouquan_shebao = (TextView) BaseView
				.getEndView(ShouquanActivity.this).getView(
						R.id.text_shouquan_shebao);
		my_shou_quan_image1 = (ImageView) BaseView
				.getEndView(ShouquanActivity.this).getView(
						R.id.my_shou_quan_image1);
		my_shou_quan_image2 = (ImageView) BaseView
				.getEndView(ShouquanActivity.this).getView(
						R.id.my_shou_quan_image2);
		my_shou_quan_image3 = (ImageView) BaseView
				.getEndView(ShouquanActivity.this).getView(
						R.id.my_shou_quan_image3);
		my_shouquan_save = (Button) BaseView.getEndView(ShouquanActivity.this)
				.getView(R.id.my_shouquan_save);
		total_back = (RelativeLayout) findViewById(R.id.total_back);
		base_titleBar = (RelativeLayout) BaseView.getEndView(
				ShouquanActivity.this).getView(R.id.base_titleBar);
		title_text = (TextView) BaseView.getEndView(ShouquanActivity.this).getView(
				R.id.title_text);
		all_back = (ImageView) BaseView
				.getEndView(ShouquanActivity.this).getView(R.id.all_back);
		title_text.setText("资料认证");
	}

	private void setonclick() {
		shou_quan_protocol.setOnClickListener(this);
		shouquan_shebao.setOnClickListener(this);
		my_shou_quan_image1.setOnClickListener(this);
		my_shou_quan_image2.setOnClickListener(this);
		my_shou_quan_image3.setOnClickListener(this);
		my_shouquan_save.setOnClickListener(this);
		total_back.setOnClickListener(this);
		all_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.total_back:
			finish();
			break;
		case R.id.all_back:
			finish();
			break;
		case R.id.shouquan_shebao:
			// The status page opens only while the status is not submitted, and returns on request
			// code 200.
			if(shebaoSubmitted==0){
				Intent intent = new Intent(this,SearchshebaoActivity.class);
				intent.putExtra("commit", "2");
				startActivityForResult(intent, 200);
				}
		      break;
		case R.id.my_shou_quan_image1:
			// Each slot tap records its number first, so the later result handler knows which
			// image and list index to fill.
			photoSlot = 1;
			openxiangceng();
			break;
		case R.id.my_shou_quan_image2:
			photoSlot = 2;
			openxiangceng();
			break;
		case R.id.my_shou_quan_image3:
			photoSlot = 3;
			openxiangceng();
			break;
		case R.id.my_shouquan_save:
			uploadImg();
			break;
		case R.id.shou_quan_protocol:
			Intent inten = new Intent(ShouquanActivity.this,LoanProtocolActivity.class);
			startActivity(inten);
			break;
		// This entry is hidden and given no listener in openxiangceng, so this pop-up does not
		// reach this case.
		case R.id.pop_personal_photo:
			doPickPhoto();
			popupWindow.dismiss();
			break;
		case R.id.pop_personal_photos:
			// The pop-up is dismissed after the camera intent is started, or after the storage
			// error toast.
			doTakePhoto();
			popupWindow.dismiss();
			break;
		case R.id.pop_personal_back:
			popupWindow.dismiss();
			break;
		default:
			break;
		}
	}

	/**
	 * Builds a new pop-up on each slot tap and wires its camera and back entries to onClick.
	 */
	private void openxiangceng() {
		pop_personal = getLayoutInflater().inflate(R.layout.pop_personal, null);
		popupWindow = new PopupWindow(pop_personal,LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		popupWindow.setOutsideTouchable(true);
		// Full-screen size with outside touches allowed; the save button is only the anchor view
		// for centring.
		popupWindow.showAtLocation((View) findViewById(R.id.my_shouquan_save), Gravity.CENTER, 0, 0);
		pop_personal_photo = (LinearLayout) pop_personal.findViewById(R.id.pop_personal_photo);
		// The pick entry is hidden and gets no listener, so the pop-up offers only the camera and
		// back entries.
		pop_personal_photo.setVisibility(View.GONE);
		pop_personal_photos = (LinearLayout) pop_personal.findViewById(R.id.pop_personal_photos);
		pop_personal_back = (TextView) pop_personal.findViewById(R.id.pop_personal_back);
		pop_personal_photos.setOnClickListener(this);
		pop_personal_back.setOnClickListener(this);

	}

	/**
	 * The gallery result returns on request code 1 and is read from the MediaStore DATA column.
	 */
	private void doPickPhoto() {
		Intent intent = new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(intent, 1);
	}

	/**
	 * Decodes the picked file at full size, unlike the camera path, which scales and recompresses.
	 */
	private void showImage(String imagePath) {
		 Bitmap bm = BitmapFactory.decodeFile(imagePath);
		 // The path is stored before display, so the slot counts as filled even if decoding fails.
		 mImgUrls.set(photoSlot - 1, imagePath);		 
		 if(photoSlot==1){
		   ((ImageView) findViewById(R.id.my_shou_quan_image1)).setImageBitmap(bm);
		 }else if(photoSlot==2){
       ((ImageView) findViewById(R.id.my_shou_quan_image2)).setImageBitmap(bm);
       }else if(photoSlot==3){
       ((ImageView) findViewById(R.id.my_shou_quan_image3)).setImageBitmap(bm);
       }
	}

	/**
	 * The camera writes its full-size image to the file named in EXTRA_OUTPUT; the result returns
	 * on request code 37.
	 */
	private void doTakePhoto() {
		// 判断是否挂载了SD卡
		String storageState = Environment.getExternalStorageState();
		if (storageState.equals(Environment.MEDIA_MOUNTED)) {
			try {
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// Photos go to the DCIM/Camera folder of external storage, named by
				// getPhotoFileName.
				mPhotoPath = Environment.getExternalStorageDirectory() + "/DCIM/Camera/" + getPhotoFileName();
				mPhotoFile = new File(mPhotoPath);
				if (!mPhotoFile.exists()) {
					// The empty file is created ahead so the camera has a target path; any failure
					// here shows the camera error toast.
					mPhotoFile.createNewFile();
				}
				intent.putExtra(MediaStore.EXTRA_OUTPUT,
						Uri.fromFile(mPhotoFile));
				startActivityForResult(intent, 37);
			} catch (Exception e) {
				Toast.makeText(getApplicationContext(), "无法打开相机", Toast.LENGTH_LONG).show();
			}
		} else {
			Toast.makeText(getApplicationContext(), "请确认已经插入SD卡",
					Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Produces IMG_ followed by the date and time to the second, plus .jpg; the quoted 'IMG' is
	 * literal text in the pattern.
	 */
	private String getPhotoFileName() {
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"'IMG'_yyyyMMdd_HHmmss");
		return dateFormat.format(date) + ".jpg";
	}

	/**
	 * Request 200 refreshes the status whatever result the status page returns.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(requestCode==200){
			getsocial();
		}else if (requestCode == 1 && resultCode == RESULT_OK && null != data) {
			Uri selectedImage = data.getData();
			String[] filePathColumns = { MediaStore.Images.Media.DATA };
			// The content URI is resolved to a file path so showImage and the upload can open it
			// as a File.
			Cursor c = getContentResolver().query(selectedImage, filePathColumns, null, null, null);
			c.moveToFirst();
			int columnIndex = c.getColumnIndex(filePathColumns[0]);
			String imagePath = c.getString(columnIndex);
			// 根据路径来显示图片
			showImage(imagePath);
			c.close();
		} else if (requestCode == 37 ) {
			try {
				// 获取拍照的照片
				try {
					// Scaled and recompressed for display only; mImgUrls keeps the original file's
					// path, so the full file is uploaded.
					Bitmap bitmap = getimage(mPhotoPath);
					if(photoSlot == 1){
						((ImageView) findViewById(R.id.my_shou_quan_image1)).setImageBitmap(bitmap);
					}else if(photoSlot==2){
						((ImageView) findViewById(R.id.my_shou_quan_image2)).setImageBitmap(bitmap);
					}else if(photoSlot==3){
						((ImageView) findViewById(R.id.my_shou_quan_image3)).setImageBitmap(bitmap);
					}
					// Stored in its slot only after decoding and display succeed. Any exception
					// above leaves mImgUrls unchanged.
					mImgUrls.set(photoSlot - 1, mPhotoPath);
				} catch (Exception e) {
				}

			} finally {

			}
		}
	}

	/**
	 * Reads the size first, picks a sample size to fit about 480 by 800, then decodes and
	 * recompresses.
	 */
	private Bitmap getimage(String srcPath) {
		BitmapFactory.Options newOpts = new BitmapFactory.Options();
		// Bounds-only decode fills outWidth and outHeight without allocating pixels.
		newOpts.inJustDecodeBounds = true;
		Bitmap bitmap = null;
		BitmapFactory.decodeFile(srcPath, newOpts);
		// Reset so the second decode returns real pixels.
		newOpts.inJustDecodeBounds = false;
		int w = newOpts.outWidth;
		int h = newOpts.outHeight;
		float hh = 800f;
		float ww = 480f;
		int be = 1;
		// Example: a 4000x3000 image gives 4000/480 = 8, and a 3000x4000 image gives 4000/800 = 5.
		// A square image matches neither branch and keeps be at 1.
		if (w > h && w > ww) {
			be = (int) (newOpts.outWidth / ww);
		} else if (w < h && h > hh) {
			be = (int) (newOpts.outHeight / hh);
		}
		// Covers a failed bounds read, where width and height are not positive.
		if (be <= 0)
			be = 1;
		// The decoder may round this down to a power of two, so 5 behaves like 4.
		newOpts.inSampleSize = be;
		bitmap = BitmapFactory.decodeFile(srcPath, newOpts);
		return compressImage(bitmap);
	}

	/**
	 * Re-encodes as JPEG at falling quality until the output is at most 100 KB, then decodes those
	 * bytes back into a bitmap.
	 */
	private Bitmap compressImage(Bitmap image) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		int options = 100;
		// Integer division: 103,424 bytes gives 101 and loops again, while 102,400 bytes gives 100
		// and stops.
		while (baos.toByteArray().length / 1024 > 100) {
			baos.reset();
			image.compress(Bitmap.CompressFormat.JPEG, options, baos);
			options -= 10;
		}
		ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
		// The returned bitmap shows the JPEG loss from the final pass.
		return BitmapFactory.decodeStream(isBm, null, null);
	}
}
