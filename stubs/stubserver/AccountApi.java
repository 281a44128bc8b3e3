// Stand-in backend (see StubServer): accounts (log-in, register, codes, password), messages, location, cities and districts, the project list with its filters and ads, demands to grab, the follow-up list, the customer page.
package stubserver;

class AccountApi {

	static void register(final StubServer server, final Db db) {
	}
}
