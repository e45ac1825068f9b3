// Stand-in for the app's server: international flights: cities, fares, fees, person infos, booking.
package backend;

/**
 * The paths of this area; routes adds them to the backend's table.
 */
public class I18nFlights {

    static void routes(Backend backend, Store store) {
    }
}
