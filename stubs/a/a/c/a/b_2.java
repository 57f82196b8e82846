package a.a.c.a;

/**
 * Stand-in for the second compat activity base that the app extends; the same as f.
 */
public class b_2 extends f {
}
