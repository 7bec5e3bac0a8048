/*
 * Mirrors a WebView's loading progress on a ProgressBar looked up in the given view, and hides the
 * bar once loading reaches 100.
 */
package net.caldatia.Common.Client;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

public class MyWebViewClient extends WebChromeClient {
    private final ProgressBar progress;

    public MyWebViewClient (View v, int idResource) {
        progress = (ProgressBar) v.findViewById(idResource);
        progress.setMax(100);
        setValue(0);
    }

    @Override
    public void onProgressChanged(WebView view, int progress) {
        setValue(progress);
        super.onProgressChanged(view, progress);
    }

    public void setValue(int progress) {
        this.progress.setProgress(progress);
        // Only exactly 100 hides the bar, and this class never makes it visible again.
        if(progress==100) this.progress.setVisibility(View.GONE);
    }
}
