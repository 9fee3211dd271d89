/*
 * Part of the API server stand-in (see ApiServer): the endpoints of TODO.
 */
package server;

final class PlayerEndpoints {

    private PlayerEndpoints() {
    }

    static void register(ApiServer server) {
    }
}
