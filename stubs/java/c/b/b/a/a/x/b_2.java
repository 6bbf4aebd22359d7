package c.b.b.a.a.x;

/** Stand-in for the ad SDK's initialisation status. */
public class b_2 {
}
