// Stand-in backend (see StubServer): loan rates for the calculators.
package stubserver;

class CounterApi {

	static void register(final StubServer server, final Db db) {
	}
}
