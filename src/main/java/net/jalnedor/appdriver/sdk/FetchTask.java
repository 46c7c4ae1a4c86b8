/*
 * Fetches promotions on a new thread into the owner's response field, and sends 88888827 to its
 * handler only when the response is non-null with a non-zero count; otherwise nothing is
 * signalled.
 */
package net.jalnedor.appdriver.sdk;

/**
 * 広告取得用タスク
 *
 */
public class FetchTask implements Runnable
{
    /** AppDriverAdView 参照 */
    final AppDriverAdView owner;

    /**
     * コンストラクタ
     * @param owner AppDriverAdView
     */
    public FetchTask(final AppDriverAdView owner)
    {
        this.owner = owner;
    }

    /** 広告取得実行 */
    public void start()
    {
        new Thread(this).start();
    }

    @Override
    public void run()
    {
        owner.response = owner.fetchPromo();
        if (owner.response != null && owner.response.getCount() != 0) {
            owner.handler.sendEmptyMessage(88888827);
        }
    }
}
