/*
 * Shows a TuSdkWebView paired with a progress bar inside a TuFragment. onCreateView falls back to
 * the bundled layout when no root layout was set; initViews then looks up both views by id,
 * caching each on first use, and gives the progress bar to the web view.
 */
package org.lasque.tusdk.impl.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import org.lasque.tusdk.core.ResourceHelper;
import org.lasque.tusdk.core.view.TuSdkWebView;

public class TuWebViewFragment extends TuFragment {

	public static int getLayoutResId() {
		return ResourceHelper.getLayoutResId("tusdk_impl_activity_webview_fragment");
	}

	@Override
	protected void initViews(ViewGroup viewGroup)
	{
		getProgressBar();
		getWebView();
	}

	@Override
	protected void initEvents(ViewGroup viewGroup)
	{
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle)
	{
		// Zero means no layout was chosen, so a layout set beforehand is kept.
		if (getRootViewLayoutId() == 0) {
			setRootViewLayoutId(getLayoutResId());
		}
		return super.onCreateView(inflater, viewGroup, bundle);
	}

	private ProgressBar progressBar;
	public ProgressBar getProgressBar() {
		if (progressBar == null) {
			progressBar = (ProgressBar) getViewById("lsq_progress_bar");
		}

		return progressBar;
	}

	private TuSdkWebView webView;
	public TuSdkWebView getWebView() {
		if (webView == null) {
			webView = (TuSdkWebView) getViewById("lsq_webview");
			webView.setProgressBar(this.getProgressBar());
		}

		return webView;
	}
}
