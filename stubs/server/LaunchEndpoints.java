/*
 * Part of the API server stand-in (see ApiServer): the endpoints of TODO.
 */
package server;

final class LaunchEndpoints {

    private LaunchEndpoints() {
    }

    static void register(ApiServer server) {
    }
}
