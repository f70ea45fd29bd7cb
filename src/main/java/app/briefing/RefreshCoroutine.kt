package app.briefing

/** Keeps [HomeViewModel.isRefreshing] set while the selected source is loading. */
internal class RefreshCoroutine(private val viewModel: HomeViewModel) {
    suspend fun run() {
        viewModel.content.collect { viewModel.isRefreshing.value = it is LoadingState }
    }
}
