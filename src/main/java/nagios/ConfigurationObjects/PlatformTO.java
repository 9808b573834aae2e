package nagios.ConfigurationObjects;

/**
 * Objeto de transferencia de una plataforma (tabla na_platforms).
 */
public class PlatformTO {
	private String platform_name;

	public String getPlatform_name() {
		return platform_name;
	}

	public void setPlatform_name(String platform_name) {
		this.platform_name = platform_name;
	}

}
