package jp.cylelia.triangle;

import java.io.File;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The device's SD card: Robolectric's ContextImpl gives one external files folder only,
 * this gives the folder of ShadowEnvironment.addExternalDir("sdcard") as the second.
 */
@Implements(className = "android.app.ContextImpl")
public class SdCard extends ShadowContextImpl {
	@Implementation
	@Override
	protected File[] getExternalFilesDirs(String type) {
		// The second folder sits under the "sdcard" external dir. It is created so the app finds
		// it existing, and the first folder stays Robolectric's own.
		File card = new File(ShadowEnvironment.addExternalDir("sdcard"), "Android/data/jp.cylelia.triangle/files/" + type);
		card.mkdirs();
		return new File[] { super.getExternalFilesDirs(type)[0], card };
	}
}
