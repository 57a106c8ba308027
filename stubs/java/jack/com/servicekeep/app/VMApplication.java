// Stand-in for the jack.com.servicekeep library's VMApplication: the Application that
// BigcoinApplication extends; initInfoDevice keeps the two values it is given.
package jack.com.servicekeep.app;

import android.app.Application;

public class VMApplication extends Application {
	private String infoDeviceCode;
	private String infoDeviceVersion;

	public void initInfoDevice(String code, String version) {
		this.infoDeviceCode = code;
		this.infoDeviceVersion = version;
	}
}
