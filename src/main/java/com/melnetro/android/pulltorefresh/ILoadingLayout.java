package com.melnetro.android.pulltorefresh;

public interface ILoadingLayout {
	/**
	 * States of the pull-to-refresh layout. NO_MORE_DATA marks that nothing more can be loaded,
	 * and LOADING is deprecated.
	 */
	public enum State {
		/** Initial state */
		NONE,
		/** When the UI is in a state which means that user is not interacting with the Pull-to-Refresh function */
		RESET,
		/** When the UI is in a state which means that the UI is in 'Pull to Refresh'. */
		PULL_TO_REFRESH,
		/** When the UI is in a state which means that the UI is in 'Release to Refresh'. */
		RELEASE_TO_REFRESH,
		/** When the UI is currently refreshing, caused by a pull gesture */
		REFRESHING,
		/** When the UI is currently refreshing */
		@Deprecated
		LOADING,
		/** when there is no more data **/
		NO_MORE_DATA
	}
}
