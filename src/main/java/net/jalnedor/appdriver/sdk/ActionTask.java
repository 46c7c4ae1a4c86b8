/*
 * Runs one action for an ad view on a new thread, and only while the view's isBackPending flag is
 * set. Code 88888828 reloads local content, 88888829 reports a click through the app downloader,
 * and any other code retries initAsync and posts -88888823 to the view's handler if that fails.
 * The flag is cleared after the action runs.
 */
package net.jalnedor.appdriver.sdk;

/**
 * 指定アクションを別スレッドで実行するタスク
 *
 */
public class ActionTask implements Runnable
{
	/** AppDriverAdView 参照 */
    final AppDriverAdView owner;

    /**
     * The constructor overwrites this value, and any code other than 88888828 or 88888829 takes
     * the initAsync path in run.
     */
    int action = -88888823;

    /**
     * コンストラクタ
     * @param owner AppDriverAdView
     * @param action 実行アクション
     */
    public ActionTask(final AppDriverAdView owner, final int action)
    {
        this.owner = owner;
        this.action = action;
    }

    public void start()
    {
        new Thread(this).start();
    }

    @Override
    public void run()
    {
        if (owner.isBackPending)
        {
            if (action == 88888828)
            {
                owner.loadLocal(owner.context);
            }
            else
            if (action == 88888829)
            {
                // A null target URL for the selected ad returns early, so isBackPending stays set.
                if (AppDriverConfig.sdkService.getTargetUrl(owner.selectedAdIndex) == null){
                	return;
                }
                // If no downloader is set, the click is not reported, but the flag is still cleared.
                if (owner.appDownloader != null){
                	owner.appDownloader.download(owner.apiClient.buildActionUrl("c", owner.selectedAdIndex), AppDriverConfig.sdkService.getTargetUrl(owner.selectedAdIndex), AppDriverConfig.sdkService.getTargetType(owner.selectedAdIndex));
                }
            }           
            else
            if (!owner.initAsync(owner.context))
            {
                owner.handler.sendEmptyMessage(-88888823);
            }
            owner.isBackPending = false;
        }
    }
}
