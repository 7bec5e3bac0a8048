/*
 * Base fragment for the welcome screens. It holds the view and the container that subclasses set,
 * looks up the skip link and user field inside that container, and makes the status bar
 * transparent; setHolders must run before setListeners.
 */
package net.caldatia.Flow.Welcome.Activity.Fragment;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.fragment.app.Fragment;

import net.caldatia.Flow.Main.Activity.MainActivity;
import net.caldatia.SQLClient.controlBD;
import net.caldatia.View.custom.EditTextBodyNG;
import net.caldatia.View.custom.TextViewBodyNG;

import ww.corp.caldatia.R;

public class WelcomeUserActivity extends Fragment {

    TextViewBodyNG skip;
    ViewGroup container;
    View view;
    EditTextBodyNG user;

    public void setHolders(){
        skip = (TextViewBodyNG)container.findViewById(R.id.skip);
        user = (EditTextBodyNG)container.findViewById(R.id.userField);
    }

    public void customizeViews(){
        Window window = getActivity().getWindow();
        // setStatusBarColor only takes effect while this flag is set on the window.
        window.addFlags(android.view.WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    public void setListeners(){
        // A common user gets no skip link; anyone else can jump straight to MainActivity without
        // filling in the form.
        if(controlBD.isCommonUser()){
            skip.setVisibility(View.GONE);
        }
        else{
            skip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getActivity(), MainActivity.class);
                    startActivity(intent);
                }
            });
        }
    }
}
