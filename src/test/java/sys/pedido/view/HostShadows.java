/*
 * Robolectric shadows for host-side tests. The two empty @Implements classes, for TabHost and
 * TabSpec, declare no @Implementation method, so the framework's own code runs for them.
 * NoSdkSandbox answers the sandbox-activity check, and TabParent makes getParent() return the
 * activity's own parent field.
 */
package sys.pedido.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.TabHost;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;

/** Host-side remedy: Robolectric's TabHost shadow never creates a tab's activity, so the real TabHost runs. */
public class HostShadows {

	@Implements(TabHost.class)
	public static class RealTabHost extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}

	@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
	public static class NoSdkSandbox {
		@Implementation
		protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
			// Always false, so every Intent is treated as an ordinary activity Intent, whatever
			// the context.
			return false;
		}
	}

	/** A tab's getParent() is its ActivityGroup. */
	@Implements(Activity.class)
	public static class TabParent extends ShadowActivity {
		@RealObject
		private Activity real;

		@Implementation
		@Override
		protected Activity getParent() {
			// Reads the framework's private mParent by reflection. When it is null,
			// ShadowActivity's own getParent() answer is used instead.
			Activity parent = ReflectionHelpers.getField(real, "mParent");
			return parent != null ? parent : super.getParent();
		}
	}
}
