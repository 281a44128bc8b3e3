// Stand-in backend (see StubServer): the self tab (score, sign-in), the profile fields, the card page, version check, the agent's own customers and manual adding, score records.
package stubserver;

class ProfileApi {

	static void register(final StubServer server, final Db db) {
	}
}
