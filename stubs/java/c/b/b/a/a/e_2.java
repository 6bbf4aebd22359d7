package c.b.b.a.a;

/** Stand-in for the ad SDK's ad request and its builder a_2. */
public class e_2 {
	public static class a_2 {
		public e_2 a() {
			return new e_2();
		}
	}
}
