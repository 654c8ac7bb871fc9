/*
 * Opens the social share panel with the given text on five platforms, and counts each successful
 * share in the shareTotal preference before running the caller's follow-up. share first sets the
 * platforms and the content, then registers a one-shot post listener. Only after that does it open
 * the panel, so the listener is in place before any result can arrive.
 */
package com.renletia.child_massage.app.Util;

import android.app.Activity;
import android.widget.Toast;

import com.renletia.child_massage.app.R;
import com.umeng.socialize.bean.RequestType;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;

/**
 * 分享测试结果和成就（任务页与成就页共用）：分享成功一次，shareTotal 加一。
 */
public class ShareUtil {

	/**
	 * afterShare runs once the share went out (may be null). Each share registers its own listener
	 * and removes it when the share ends, so a share is counted once.
	 */
	public static void share(final Activity activity, String content, final Runnable afterShare){
		final UMSocialService controller = UMServiceFactory.getUMSocialService("com.renletia.child_massage.app", RequestType.SOCIAL);
		controller.getConfig().setPlatforms(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QZONE, SHARE_MEDIA.TENCENT, SHARE_MEDIA.SINA);
		controller.setShareContent(content);
		controller.registerListener(new SocializeListeners.SnsPostListener() {
			@Override
			public void onStart() {
				Toast.makeText(activity, activity.getString(R.string.shareStart), Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
				// Removing the listener first keeps this callback from firing again for a later
				// share on the same service.
				controller.unregisterListener(this);
				// Only code 200 counts. Any other code shows the failure toast and leaves both the
				// count and afterShare untouched.
				if(eCode == 200){
					String shareTotal = App_Sharedpreferences.getSharedpreferences(activity, "shareTotal");
					// The count is kept as text. A value never saved counts as 0, so the first
					// share stores 1 and a stored 3 becomes 4.
					App_Sharedpreferences.saveSharedpreferences(activity, "shareTotal", (shareTotal.equals("") ? 1 : Integer.parseInt(shareTotal)+1)+"");
					Toast.makeText(activity, activity.getString(R.string.shareSucceed), Toast.LENGTH_SHORT).show();
					if(afterShare != null)
						afterShare.run();
				}else{
					Toast.makeText(activity, activity.getString(R.string.shareFail), Toast.LENGTH_SHORT).show();
				}
			}
		});
		controller.openShare(activity, false);
	}
}
