package c.b.b.a.a;

/** Stand-in for the ad SDK's ad listener: c() closed, u(m) failed to load, B() loaded, E() opened, z() left the app. */
public abstract class c_2 {
	public void c() {
	}

	public void u(m error) {
	}

	public void B() {
	}

	public void E() {
	}

	public void z() {
	}
}
