package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;

import dagger.Lazy;

import javax.inject.Inject;

import org.ixdatec.postcards.R;
import org.ixdatec.postcards.ui.widgets.CircularProgressIndicator;
import org.ixdatec.postcards.view_models.PuzzlesListEvent;
import org.ixdatec.postcards.view_models.SharedViewModel;

/**
 * The feed's list state over the pager: a spinner while the first page loads, an error with a
 * retry, and nothing once puzzles are there.
 */
public class PuzzleListFragment extends AnimationFragment {
    @Inject
    public Lazy<PuzzleLoader> puzzleLoader;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_puzzle_list, container, false);
        CircularProgressIndicator progress = view.findViewById(R.id.progress);
        View error = view.findViewById(R.id.error_loading);
        animationHolder = new AnimationHolder(progress);
        progress.setupProgressDrawable();
        progress.startSpinning();

        SharedViewModel viewModel = new ViewModelProvider(getLifecycleActivity()).get(SharedViewModel.class);
        view.findViewById(R.id.retry).setOnClickListener(v -> {
            error.setVisibility(View.GONE);
            progress.setVisibility(View.VISIBLE);
            viewModel.refreshPuzzleList();
        });
        viewModel.puzzlesListEvent.observe(getViewLifecycleOwner(), event -> {
            boolean empty = viewModel.puzzleManager.puzzleIds.isEmpty();
            // Once puzzles are shown, later loads and their errors leave the feed uncovered.
            view.setVisibility(empty ? View.VISIBLE : View.GONE);
            error.setVisibility(event.getStatus() == PuzzlesListEvent.STATUS.ERROR && empty ? View.VISIBLE : View.GONE);
            progress.setVisibility(event.getStatus() == PuzzlesListEvent.STATUS.LOADING ? View.VISIBLE : View.GONE);
        });
        return view;
    }
}
