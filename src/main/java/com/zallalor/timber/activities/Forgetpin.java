/*
 * Lets the user recover the saved PIN by typing the recovery email. Choosing the retrieve menu
 * item compares the trimmed input with the "email_id" value in the "video_player" PreferenceStore,
 * and on a match it reveals the stored "pin" with a back button. The views and the store are set
 * up in onCreate, so the menu handlers depend on onCreate having run first. Up navigation returns
 * to SetpinActivity and the back button goes to MainActivity, and both finish this screen.
 */
package com.zallalor.timber.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zallalor.timber.PreferenceStore;

import free.online.hd.media.offline.song.ultra.star.com.R;

public class Forgetpin extends AppCompatActivity {

    private Context context = this;
    private EditText emailInput;
    private TextView pinText;
    private Button backButton;
    private String email;
    PreferenceStore prefs;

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
        setContentView(R.layout.activity_forgetpin);
        getSupportActionBar().setTitle("Forgot Pin");
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        emailInput=(EditText)findViewById(R.id.txtmail);
        pinText=(TextView)findViewById(R.id.show_pin);
        backButton=(Button)findViewById(R.id.go_back);
        // Opens the same "video_player" store that SetmailActivity writes the email and PIN into.
        prefs =new PreferenceStore("video_player",context);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(context, MainActivity.class);
                startActivity(i);
                finish();
            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.setmail, menu);
        final MenuItem itemnext=menu.findItem(R.id.next);
        // The setmail menu is shared with SetmailActivity, so its next item is hidden here and
        // only retrieve is shown.
        itemnext.setVisible(false);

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

            case R.id.retrive:
                // The result is not used here, so only the field's error marker is set and the
                // comparison below decides what is shown.
                validateEmail();
                // Trims the input the same way SetmailActivity did before storing it, so
                // surrounding spaces don't prevent a match. The comparison is still
                // case-sensitive.
                if(prefs.get("email_id",3).equals(emailInput.getText().toString().trim())) {
                    pinText.setVisibility(View.VISIBLE);
                    backButton.setVisibility(View.VISIBLE);
                    String send_pin="Your PIN is : " +prefs.get("pin",3).toString();
                    pinText.setText(send_pin);
                }

                else
                    Toast.makeText(context,"Email Id is not correct",Toast.LENGTH_LONG).show();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
