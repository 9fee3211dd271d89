/*
 * Part of the API server stand-in (see ApiServer): the endpoints of TODO.
 */
package server;

final class LiveEndpoints {

    private LiveEndpoints() {
    }

    static void register(ApiServer server) {
    }
}
