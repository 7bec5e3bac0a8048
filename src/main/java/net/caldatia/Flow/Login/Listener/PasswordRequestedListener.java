/*
 * Click handler that starts ProcessPasswordRequest with the user field's current text and the held
 * ForgotPassController, or shows the noHayEmail toast when that field is empty.
 */
package net.caldatia.Flow.Login.Listener;

import android.view.View;
import android.widget.Toast;

import net.caldatia.Flow.Login.Controller.ProcessPasswordRequest;
import net.caldatia.Flow.Login.Interface.ForgotPassController;
import net.caldatia.View.custom.EditTextBodyNG;

import ww.corp.caldatia.R;

public class PasswordRequestedListener implements View.OnClickListener {

    EditTextBodyNG user;
    ForgotPassController forgotPassController;

    public PasswordRequestedListener(ForgotPassController forgotPassController, EditTextBodyNG user){
        this.user = user;
        this.forgotPassController = forgotPassController;
    }

    @Override
    public void onClick(View view) {
        // The check compares against the exact empty string, so whitespace-only input is still
        // submitted.
        if (!user.getText().toString().equals("")){
            new ProcessPasswordRequest(view.getContext(), forgotPassController, user.getText().toString()).execute();
        }else{
            Toast.makeText(view.getContext(), R.string.noHayEmail, Toast.LENGTH_SHORT).show();
        }
    }
}
