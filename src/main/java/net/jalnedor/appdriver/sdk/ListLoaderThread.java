/*
 * Downloads the first list page on its own thread, parses it into both the owner's data set and
 * the global sdkService, and signals the owner's handler with 88888826. A reply of five characters
 * or fewer, or any exception, instead posts to the UI thread a switch that disables the list tab
 * and enables the grid tab. The progress dialog is dismissed in every case.
 */
package net.jalnedor.appdriver.sdk;

/**
 * App一覧ロード用スレッド
 *
 */
class ListLoaderThread extends Thread
{
    /** AppDriverAdView 参照 */
    final AppDriverAdView owner;

    /**
     * コンストラクタ
     * @param appDriverAdView AppDriverAdView
     */
    ListLoaderThread(final AppDriverAdView appDriverAdView) {
        owner = appDriverAdView;
    }


    @Override
    public void run() {
        try
        {
            String remoteInfo = Downloader.download(owner.apiClient.buildPageUrl("ls", 1), owner.context);
            // A null download result throws here and ends up in the catch block.
            if (remoteInfo.length() > 5)
            {
            	owner.remoteDataSet = ResponseParser.parseAppInfo(remoteInfo);
            	AppDriverConfig.sdkService = owner.remoteDataSet;
            	owner.handler.sendEmptyMessage(88888826);
            }
            else
            {
            	owner.handler.post(new Runnable() {
            		public void run() {
            			owner.listTabImage.setEnabled(false);
            			owner.gridTabImage.setEnabled(true);
            		}
            	});
            }
        }
        catch (final Exception ex)
        {
        	// Any failure, parsing included, falls back to the grid tab, on the UI thread.
        	owner.handler.post(new Runnable() {
        		public void run() {
        			owner.listTabImage.setEnabled(false);
        			owner.gridTabImage.setEnabled(true);
        		}
        	});
        }
        finally
        {
        	owner.progressDialog.dismiss();
        }

    }
}
