// Stand-in for the app's server: passengers, employees, travel rules, banks, settlement names, service desk.
package backend;

/**
 * The paths of this area; routes adds them to the backend's table.
 */
public class Company {

    static void routes(Backend backend, Store store) {
    }
}
