/*
 * Click handler that checks the user and password fields. If both are filled it starts
 * ProcessLogin with both values and the held LoginController; otherwise it shows a toast for
 * whatever is missing.
 */
package net.caldatia.Flow.Login.Listener;

import android.view.View;
import android.widget.Toast;

import net.caldatia.Flow.Login.Controller.ProcessLogin;
import net.caldatia.Flow.Login.Interface.LoginController;
import net.caldatia.View.custom.EditTextBodyNG;

import ww.corp.caldatia.R;

public class LoginListener implements View.OnClickListener {

    EditTextBodyNG user;
    EditTextBodyNG pass;
    LoginController loginController;

    public LoginListener(LoginController controller, EditTextBodyNG user, EditTextBodyNG pass){
        this.user = user;
        this.pass = pass;
        loginController = controller;
    }

    @Override
    public void onClick(View view) {
        // The fields are read on every click. Only an exact empty string counts as missing: text
        // is not trimmed, so a field holding a single space passes and is sent as is.
        if (!user.getText().toString().equals("") && !pass.getText().toString().equals("")){
            new ProcessLogin(view.getContext(), loginController, user.getText().toString(), pass.getText().toString()).execute();
        }else{
            // At least one field is empty here, so a non-empty user means only the password is
            // missing.
            if (!user.getText().toString().equals("")){
                Toast.makeText(view.getContext(), R.string.noHayPassword, Toast.LENGTH_SHORT).show();
            }else if (!pass.getText().toString().equals("")){
                Toast.makeText(view.getContext(), R.string.noHayEmail, Toast.LENGTH_SHORT).show();
            }else{
                Toast.makeText(view.getContext(), R.string.noHayEmailNiPassword, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
