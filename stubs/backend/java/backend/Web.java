// Stand-in for the app's server: hybrid pages, the taxi SDK server and the card-payment server.
package backend;

/**
 * The paths of this area; routes adds them to the backend's table.
 */
public class Web {

    static void routes(Backend backend, Store store) {
    }
}
