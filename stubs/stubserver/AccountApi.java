// Stand-in backend (see StubServer): accounts (log-in, register, codes, password), messages and the new-message poll, cities.
package stubserver;

class AccountApi {

	static void register(final StubServer server, final Db db) {
	}
}
