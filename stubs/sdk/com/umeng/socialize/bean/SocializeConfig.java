package com.umeng.socialize.bean;

/** Stand-in for the Umeng share SDK (not available here): the platforms the share board offers. */
public class SocializeConfig {
	private SHARE_MEDIA[] m_Platforms = SHARE_MEDIA.values();

	public void setPlatforms(SHARE_MEDIA... platforms) {
		m_Platforms = platforms;
	}

	public SHARE_MEDIA[] getPlatforms() {
		return m_Platforms;
	}
}
