// Stand-in for the app's server: domestic flights: search, cabin price, booking, pay url.
package backend;

/**
 * The paths of this area; routes adds them to the backend's table.
 */
public class Flights {

    static void routes(Backend backend, Store store) {
    }
}
