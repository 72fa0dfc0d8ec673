/*
 * Four-digit PIN keypad that guards PrivateVideo and also drives creating and changing the PIN.
 * onCreate reads "pin" from the "video_player" PreferenceStore into savedPin, with "" meaning none
 * is set. It then picks a starting state: 0 to unlock, or 2 (by way of 1) when launched with flag
 * "modify". Each digit press appends to enteredPin and refreshes the four dots. At four digits the
 * state decides what happens. With no saved PIN, the code goes to SetmailActivity. When unlocking,
 * a match opens PrivateVideo. When modifying, the flow checks the old PIN, takes a new one,
 * confirms it, and stores it.
 */
package com.zallalor.timber.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zallalor.timber.PreferenceStore;

import free.online.hd.media.offline.song.ultra.star.com.R;

import java.util.List;

public class SetpinActivity extends AppCompatActivity {
    private String mode;
    @BindViews({ R.id.btn1, R.id.btn2, R.id.btn3, R.id.btn4, R.id.btn5, R.id.btn6, R.id.btn7, R.id.btn8, R.id.btn9, R.id.btn0, R.id.btnClear })
    List<View> btnNumPads;

    /**
     * updateDots and resetDots index this list from 0 to 3, so it must hold exactly four views.
     */
    @BindViews({ R.id.d1, R.id.d2, R.id.d3, R.id.d4 })
    List<ImageView> dots;

    public Context context=this;
    private String savedPin = null;
    /**
     * enteredPin gains one digit per press and never exceeds four characters once onClick returns.
     * newPin keeps the first new entry so that state 4 can compare against it.
     */
    private String enteredPin = "",newPin;
    PreferenceStore prefs;
    /**
     * Drops the final character, so "123" becomes "12". A null or empty string is returned
     * unchanged.
     */
    private String removeLastChar(String str) {
        if (str != null && str.length() != 0) {
            str=str.substring(0, str.length() - 1);
        }
        return str;
    }
    private TextView pinText,forgotPinText;
    /**
     * State int , 0 : enter passcode
     * 1:modify pin
     * 2:entering old pin during modify pin
     * 3:entering new pin
     * 4:confirming new pin
     */
    private int state=0;
    /**
     * Counts failed unlock attempts. The first two failures show a toast and raise it to 1 and
     * then 2. The third failure reveals the forgot-PIN link, and the count stays at 2 from then
     * on.
     */
    private int wrongAttempts=0;

    /**
     * Opening Forgetpin also finishes this keypad, so returning needs a fresh launch.
     */
    private void setupForgotPinLink() {
        forgotPinText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, Forgetpin.class);
                startActivity(intent);
                finish();
            }
        });
    }

    /**
     * Maps a keypad button id to its digit. Any other id, such as btnClear, leaves enteredPin
     * unchanged.
     */
    private void appendDigit(int btnID) {
        switch (btnID) {
            case R.id.btn1:
                enteredPin+="1";
                break;
            case R.id.btn0:
                enteredPin+="0";
                break;
            case R.id.btn2:
                enteredPin+="2";
                break;
            case R.id.btn3:
                enteredPin+="3";
                break;
            case R.id.btn4:
                enteredPin+="4";
                break;
            case R.id.btn5:
                enteredPin+="5";
                break;
            case R.id.btn6:
                enteredPin+="6";
                break;
            case R.id.btn7:
                enteredPin+="7";
                break;
            case R.id.btn8:
                enteredPin+="8";
                break;
            case R.id.btn9:
                enteredPin+="9";
                break;
            default:
                break;
        }
    }

    /**
     * Greys all four dots without touching enteredPin.
     */
    private void resetDots(){
        for (int i = 0; i < 4; i++) {
            ImageView imageView = dots.get(i);
            imageView.setImageResource(R.drawable.dot_disable);
        }
    }

    /**
     * Fills the first enteredPin.length() dots and greys the rest. For example, "12" fills dots 0
     * and 1 and greys dots 2 and 3.
     */
    private void updateDots() {
        //updates the dots to fill up with pin input
        for(int i = 0 ; i < enteredPin.length() ; i++) {
            ImageView imageView = dots.get(i);
            imageView.setImageResource(R.drawable.dot_enable);
        }
        if(enteredPin.length()<4) {
            for (int i = enteredPin.length(); i < 4; i++) {
                ImageView imageView = dots.get(i);
                imageView.setImageResource(R.drawable.dot_disable);
            }
        }
    }

    /**
     * Does nothing when no digit has been entered yet.
     */
    @OnClick(R.id.btnClear)
    public void onClear() {
        //on deleting pin
        if(enteredPin.length()>0) {
            enteredPin = removeLastChar(enteredPin);
            updateDots();
        }
    }

    @OnClick({ R.id.btn0, R.id.btn1, R.id.btn2, R.id.btn3, R.id.btn4, R.id.btn5, R.id.btn6, R.id.btn7, R.id.btn8, R.id.btn9 })
    public void  onClick(Button button) {

        //for each button click

        appendDigit(button.getId());
        // enteredPin isn't cleared at four digits. The next press makes it five characters, and
        // the branch below restarts entry with just that digit. For example, after "1234" is
        // rejected, pressing 5 leaves "5".
        if(enteredPin.length() == 4 ) {
            //when 4 digits entered

            if(savedPin!="") {
                //if pin is already set

                if(state==2) {
                    //If entering old pin during modify pin,match with entered pin
                    if(!enteredPin.equals(savedPin)) {
                        // state stays at 2, so the next four digits are checked against savedPin
                        // again.
                        Toast.makeText(context, "Code is wrong", Toast.LENGTH_LONG).show();
                    } else {
                        pinText.setText("Enter New Pin");
                        state=3;
                        resetDots();
                    }
                } else if(state==3) {
                    //entering new pin
                    //save new pin
                    resetDots();
                    // Remembers the first entry, and the next four digits are compared with it in
                    // state 4.
                    newPin=enteredPin;
                    pinText.setText("Confirm New Pin");
                    state=4;

                    resetDots();
                } else if(state==4) {
                    //comfirming new pin
                    //match with entered pin
                    resetDots();
                    // On a mismatch the state stays at 4, and later entries are still compared
                    // with the same newPin.
                    if(!newPin.equals(enteredPin)) {
                        Toast.makeText(context, "Pin is not same", Toast.LENGTH_SHORT).show();
                    } else {
                        //pin changed, store the new pin
                        Toast.makeText(context, "Pin changed", Toast.LENGTH_SHORT).show();
                        // Only the "pin" key is overwritten, and the recovery email set earlier
                        // stays as it was.
                        prefs.put("pin", enteredPin);


                        Intent intent = new Intent(context, PrivateVideo.class);
                        startActivity(intent);
                        finish();
                    }
                } else {
                    //if not modifying pin
                    if(enteredPin.equals(savedPin)) {

                        // Only state 0 reaches this branch, because onCreate turns state 1 into 2
                        // before any key can be pressed.
                        if(state==0) {
                            //not modifying pin, continue to next activity
                            Intent intent = new Intent(context, PrivateVideo.class);
                            startActivity(intent);
                            finish();
                        }

                    } else {

                        // For example, the first wrong code gives 0 to 1, the second gives 1 to 2,
                        // and the third shows the link instead of a toast.
                        if(wrongAttempts==2) {
                            //if three incorrect attempts, show forgot pin
                            forgotPinText.setVisibility(View.VISIBLE);
                        } else {
                            wrongAttempts++;
                            Toast.makeText(context, "Code is wrong", Toast.LENGTH_LONG).show();
                        }

                    }
                }
            } else {
                //no saved pin, pass the new pin on to set the recovery email

                Intent intent = new Intent(context, SetmailActivity.class);
                // SetmailActivity shows this code and is what finally stores it as "pin".
                intent.putExtra("pass_code",enteredPin);
                startActivity(intent);
                finish();
            }
        } else if(enteredPin.length() > 4) {
            // Starts a fresh entry that holds only the digit just pressed.
            enteredPin="";
            appendDigit(button.getId());
        }
        //update dots
        updateDots();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setpin);
        getSupportActionBar().setTitle("Private Videos");
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Intent intent = getIntent();
        Log.d("trace intent",""+intent.hasExtra("flag"));

        if (intent.hasExtra("flag")) {
            Log.d("trace value",""+getIntent().getExtras().getString("flag"));
            // hasExtra has already confirmed the extras exist, so getExtras() returns a bundle
            // here.
            if (getIntent().getExtras().getString("flag").equals("modify")) {
              mode="modify";
                // State 1 only marks modify mode, and once pinText is found it becomes 2 below.
                state=1;
                getSupportActionBar().setTitle("Modify Pin");

            }
        }

        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        // Must run before resetDots below, because the dots list is filled in by this bind.
        ButterKnife.bind(this);
        //getting saved pin if exists
        prefs=new PreferenceStore("video_player",context);

        if(prefs.get("pin",3)!="") {
            this.savedPin =String.valueOf(prefs.get("pin",3));
        } else {

            this.savedPin ="";
        }




        pinText = (TextView) findViewById(R.id.txtPinText);
        // State 0 uses this same prompt both for unlocking and for choosing a first PIN when none
        // is saved.
        if(state==0) {
            pinText.setText("Enter Your Pin");
        } else if(state==1) {
            pinText.setText("Enter Current Pin");
            state=2;
            resetDots();
        }
        forgotPinText = (TextView) findViewById(R.id.forgot_pin);
        setupForgotPinLink();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case android.R.id.home:
                //up button
                finish();
                return false;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
