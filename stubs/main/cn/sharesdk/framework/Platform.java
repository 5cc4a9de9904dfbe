// Stand-in for ShareSDK: the social networks are services that are not rebuilt here; only the members the game calls.
// No network is reachable: share posts nothing and answers onComplete when the image path names a
// readable file, onError otherwise.
package cn.sharesdk.framework;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;

public class Platform {
	public static final int ACTION_SHARE = 9;

	public static class ShareParams {
		String title, titleUrl, text, imagePath, site, url, filePath;
		int shareType;

		public void setTitle(String title) { this.title = title; }
		public void setTitleUrl(String titleUrl) { this.titleUrl = titleUrl; }
		public void setText(String text) { this.text = text; }
		public void setImagePath(String imagePath) { this.imagePath = imagePath; }
		public void setSite(String site) { this.site = site; }
		public void setUrl(String url) { this.url = url; }
		public void setFilePath(String filePath) { this.filePath = filePath; }
		public void setShareType(int shareType) { this.shareType = shareType; }
	}

	private final String name;
	private PlatformActionListener listener;

	Platform(String name) {
		this.name = name;
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	public void share(ShareParams sp) {
		System.out.println("ShareSDK " + name + " share " + sp.title + " " + sp.imagePath);
		if (listener == null) {
			return;
		}
		if (sp.imagePath != null && new File(sp.imagePath).canRead()) {
			listener.onComplete(this, ACTION_SHARE, new HashMap<String, Object>());
		} else {
			listener.onError(this, ACTION_SHARE, new FileNotFoundException(sp.imagePath));
		}
	}
}
