/*
 * Shows the prize screen and, when the banner is tapped, reads one string from the Firebase
 * Realtime Database path visa_card_url/visa_1000. If a value arrives, it opens that string as a
 * web address in whatever app handles ACTION_VIEW, and it saves the value in the "mb_sp"
 * preferences under "url". The read is asynchronous: doTheFBQuery returns at once, and all further
 * work happens later in the listener callback.
 */
package calrirex.visagiftcard.playwingiftcard.visa1000giftcardquiz;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

public class GrandPrizeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grand_prize);
        setTitle("$1000 Visa Gift card! 5 remain!");

    }

    public void onBannerClicked(View view) {
        doTheFBQuery();

    }
    private void doTheFBQuery(){

        // A one-element array, because the anonymous listener can only capture effectively final
        // locals but must still write the fetched value.
        final String[] gottenUrl = {null};
        FirebaseDatabase database = FirebaseDatabase.getInstance();

        DatabaseReference myRef = database.getReference("visa_card_url").child("visa_1000");
        // onDataChange runs once, with the current value.
        myRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {

                snapshot.getChildrenCount();
                gottenUrl[0] = snapshot.getValue(String.class);
                if (gottenUrl[0] != null) {
                    Log.d(MainActivity.TAG, "grand url: " + gottenUrl[0]);
                    openWebPage(gottenUrl[0]);
                }
                // This runs even when the value is null, and putString with null removes the "url"
                // key instead of storing a value.
                SharedPreferences sp = getSharedPreferences("mb_sp",MODE_PRIVATE);
                SharedPreferences.Editor spe = sp.edit();
                spe.putString("url",gottenUrl[0]);
                spe.commit();

            }

            @Override
            public void onCancelled(DatabaseError error) {
                // On a failed or denied read, the error is only logged; nothing is opened or
                // saved.
                Log.d(MainActivity.TAG, "some error: " + error.toException());
            }
        });

    }
    private void openWebPage(String url) {
        Uri webPage = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, webPage);
        // resolveActivity returns null when no installed app can view the Uri, so the check keeps
        // startActivity from throwing ActivityNotFoundException.
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        }
    }
}
