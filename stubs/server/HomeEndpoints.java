/*
 * Part of the API server stand-in (see ApiServer): the endpoints of TODO.
 */
package server;

final class HomeEndpoints {

    private HomeEndpoints() {
    }

    static void register(ApiServer server) {
    }
}
