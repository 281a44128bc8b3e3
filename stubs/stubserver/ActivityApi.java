// Stand-in backend (see StubServer): the fragment version's orders, grabbed customers, activities and their sign-up, news, crowdfunding and financing details, settings and cities.
package stubserver;

class ActivityApi {

	static void register(final StubServer server, final Db db) {
	}
}
