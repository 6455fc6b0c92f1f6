// Stand-in for the app's backend server, for tests and local runs: the list of endpoint modules.
// Seeding runs in this order on start and on every reset.
package stubs

val stubModules: List<StubModule> = listOf(
    AccountApi,
    SocialApi,
    GrowthApi,
    ShopApi,
    MiscApi,
    ForumApi,
    GameApi,
)
