/*
 * Part of the API server stand-in (see ApiServer): the endpoints of TODO.
 */
package server;

final class SubscribeEndpoints {

    private SubscribeEndpoints() {
    }

    static void register(ApiServer server) {
    }
}
