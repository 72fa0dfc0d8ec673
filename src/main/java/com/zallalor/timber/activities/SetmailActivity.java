/*
 * Second step of first-time PIN setup. It receives the new PIN from SetpinActivity in the
 * "pass_code" extra, shows it, and asks for a recovery email. The email can be typed in or picked
 * from a dialog of device accounts, with Google accounts listed first. Choosing next validates the
 * address, and only if it is valid does it write "pin" and "email_id" into the "video_player"
 * PreferenceStore. Forgetpin and SetpinActivity read that store, and after saving, PrivateVideo
 * opens. Up navigation returns to SetpinActivity without saving anything.
 */
package com.zallalor.timber.activities;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zallalor.timber.PreferenceStore;

import free.online.hd.media.offline.song.ultra.star.com.R;

public class SetmailActivity extends AppCompatActivity {
    Context context=this;
    EditText emailInput;
    Button chooseAccountButton;
    private String email;
    /** passcode passed by SetpinActivity */
    String passCode="";
    PreferenceStore prefs;
    private TextView pinText;

    /**
     * The account list is rebuilt on every click, so it reflects the accounts present at that
     * moment. Google-type accounts are added first, then any other account whose name isn't listed
     * yet. Each query has its own try, so an exception in one is logged and doesn't stop the
     * other.
     */
    private void setupAccountPicker() {
        chooseAccountButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ArrayAdapter<String> accountAdapter = new ArrayAdapter<>(context,android.R.layout.select_dialog_singlechoice);
                try {
                    for (Account account : AccountManager.get(context).getAccountsByType("com.google")) {
                        accountAdapter.add(account.name);
                    }
                } catch (Exception e) {
                    Log.i("Exception","Exception:"+e);
                }

                try {
                    for (Account account : AccountManager.get(context).getAccounts()) {
                        // getPosition returns a negative value for names not yet in the adapter,
                        // so an address held by several account types appears only once.
                        if (accountAdapter.getPosition(account.name) < 0)
                            accountAdapter.add(account.name);
                    }
                } catch (Exception e) {
                    Log.i("Exception","Exception:"+e);
                }
                AlertDialog.Builder alert = new AlertDialog.Builder(context);
                alert.setTitle("Select Email Account:-");
                alert.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
                // Tapping a name only fills the email field and closes the dialog. The user still
                // has to press next to save.
                alert.setAdapter(accountAdapter, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int position) {
                        String strName = accountAdapter.getItem(position);
                        AlertDialog.Builder builderInner = new AlertDialog.Builder(context);
                        builderInner.setMessage(strName);
                        emailInput.setText(strName);
                        dialog.dismiss();
                    }
                });
                alert.show();
            }
        });
    }
    /**
     * Returns true when the input is invalid, meaning the trimmed text is empty or fails the
     * platform email pattern, and it marks the field with an error. For example, "user@" returns
     * true.
     */
    private boolean validateEmail() {
        boolean e=false;
       email = emailInput.getText().toString().trim();
        if (email.isEmpty() || !android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches())
        {
            emailInput.setError("Invalid Email Address");
            e=true;}
        return  e;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setmail);
        getSupportActionBar().setTitle("Set Email");
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        emailInput=(EditText)findViewById(R.id.txtmail);
        chooseAccountButton=(Button)findViewById(R.id.btnmail);
        pinText=(TextView)findViewById(R.id.txtPin);
        Bundle b=getIntent().getExtras();
        // Requires a "pass_code" extra, and SetpinActivity always adds one when it opens this
        // screen for setup.
        passCode=b.getString("pass_code");
        pinText.setText(passCode);
        setupAccountPicker();
        prefs =new PreferenceStore("video_player",context);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.setmail, menu);
        final MenuItem itemretrive=menu.findItem(R.id.retrive);
        // The setmail menu is shared with Forgetpin, so its retrive item is hidden here and only
        // next remains.
        itemretrive.setVisible(false);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case android.R.id.home:
                Intent i = new Intent(context, SetpinActivity.class);
                startActivity(i);
                finish();
                return false;
            case R.id.next:
                // A true result means the address is invalid, so the handler stops here with the
                // error showing and nothing saved.
                if (validateEmail()) {
                    return true;
                }
                // Both keys are written together. The email is stored trimmed, which matches the
                // trimmed comparison Forgetpin makes.
                prefs.put("pin",passCode);
                prefs.put("email_id",emailInput.getText().toString().trim());
                Intent intent=new Intent(context,PrivateVideo.class);
                startActivity(intent);
                // Finishing here means pressing back from PrivateVideo doesn't return to the setup
                // screens.
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

}
