/*
 * Part of the API server stand-in (see ApiServer): the endpoints of TODO.
 */
package server;

final class ChartEndpoints {

    private ChartEndpoints() {
    }

    static void register(ApiServer server) {
    }
}
