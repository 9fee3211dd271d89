/*
 * Part of the API server stand-in (see ApiServer): the endpoints of TODO.
 */
package server;

final class AccountEndpoints {

    private AccountEndpoints() {
    }

    static void register(ApiServer server) {
    }
}
