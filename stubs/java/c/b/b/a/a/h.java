package c.b.b.a.a;

import android.content.Context;
import android.view.View;

/** Stand-in for the ad SDK's banner view: an empty View that reaches no network. */
public class h extends View {
	public String unitId;
	public f size;
	public e_2 request;

	public h(Context context) {
		super(context);
	}

	public void setAdUnitId(String id) {
		unitId = id;
	}

	public void setAdSize(f adSize) {
		size = adSize;
	}

	/** Loads an ad for the request. */
	public void a(e_2 adRequest) {
		request = adRequest;
	}
}
