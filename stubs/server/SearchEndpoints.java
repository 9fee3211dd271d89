/*
 * Part of the API server stand-in (see ApiServer): the endpoints of TODO.
 */
package server;

final class SearchEndpoints {

    private SearchEndpoints() {
    }

    static void register(ApiServer server) {
    }
}
