package com.app.shopstore.ui;

import static org.junit.Assert.assertTrue;

import com.app.shopstore.AppTestBase;
import com.app.shopstore.base.EmptyActivity;
import com.app.shopstore.ui.main.MainFragment;

import org.junit.Test;

public class StartTest extends AppTestBase {
    @Test
    public void loginOpensMainTabs() {
        EmptyActivity main = login(USER, PASSWORD);
        assertTrue(fragment(main) instanceof MainFragment);
        System.out.println(screen(main));
    }
}
