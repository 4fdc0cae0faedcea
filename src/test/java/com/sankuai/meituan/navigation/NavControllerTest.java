package com.sankuai.meituan.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import org.robolectric.RuntimeEnvironment;

import com.sankuai.meituan.navigation.common.NavDestination;
import com.sankuai.meituan.navigation.common.NavGraph;
import com.sankuai.meituan.navigation.common.NavOptions;
import com.sankuai.meituan.navigation.common.Navigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NavControllerTest {

    /** Records what it is asked to show. */
    @Navigator.Name("page")
    static class PageNavigator extends Navigator<NavDestination> {
        final List<Bundle> shown = new ArrayList<>();

        @NonNull
        @Override
        public NavDestination createDestination() {
            return new NavDestination(this);
        }

        @Override
        public boolean popBackStack() {
            shown.remove(shown.size() - 1);
            return true;
        }

        @Override
        public void navigate(@NonNull NavDestination d, @Nullable Bundle args, @Nullable NavOptions navOptions) {
            shown.add(args);
        }
    }

    private NavDestination page(PageNavigator navigator, NavGraph graph, int id) {
        NavDestination destination = navigator.createDestination();
        destination.id = id;
        graph.addDestination(destination);
        return destination;
    }

    @Test
    public void pagesFoundFromAViewNavigateAndPop() {
        FrameLayout root = new FrameLayout(RuntimeEnvironment.getApplication());
        TextView input = new TextView(root.getContext());
        root.addView(input);
        NavController controller = new NavController(root.getContext());
        PageNavigator pages = new PageNavigator();
        controller.navigatorProvider.addNavigator(pages);
        NavGraph graph = ((NavGraph.GraphNavigator) controller.navigatorProvider.getNavigator("navigation")).createDestination();
        graph.id = 1;
        page(pages, graph, 10).arguments = new Bundle();
        NavGraph nested = new NavGraph(new NavGraph.GraphNavigator());
        nested.id = 2;
        graph.addDestination(nested);
        page(pages, nested, 20);
        nested.setStartDestination(20);
        graph.setStartDestination(10);
        controller.setGraph(graph);
        NavControllerLookup.setNavController(root, controller);
        List<Integer> seen = new ArrayList<>();
        NavController found = NavControllerLookup.findNavController(input);
        found.addOnDestinationChangedListener(d -> seen.add(d.getId()));

        Bundle args = new Bundle();
        args.putString("email", "a@b.c");
        found.navigate(2, args);
        assertEquals(20, found.getCurrentDestination().getId());
        assertEquals("a@b.c", pages.shown.get(1).getString("email"));
        assertTrue(found.navigateUp());
        assertFalse(found.popBackStack());
        assertEquals(List.of(10, 20, 10), seen);
        assertEquals(1, pages.shown.size());

        NavOptions.Builder options = new NavOptions.Builder();
        options.setPopUpToId(10);
        found.navigate(20, null, options.build());
        assertSame(graph, found.getCurrentDestination().getParent().getParent());
        assertEquals(1, found.backStack.size());
    }

    @Test(expected = IllegalStateException.class)
    public void aViewWithoutControllerThrows() {
        NavControllerLookup.findNavController(new FrameLayout(RuntimeEnvironment.getApplication()));
    }
}
