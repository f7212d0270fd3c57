// Stand-in for the QQ open SDK's HTTP helper exceptions, kept under the shortened name the app's
// tauth/IRequestListener imports (f.n.i.l.a): b is the HTTP status exception, c the
// network-unavailable exception.
package f.n.i.l;

public final class a {
    private a() {
    }

    public static class b extends Exception {
        public b(String message) {
            super(message);
        }
    }

    public static class c extends Exception {
        public c(String message) {
            super(message);
        }
    }
}
