/*
 * Runs a six-step picture quiz whose answers are never scored. Each A or B tap rebuilds the
 * screen, advances assetCounter, and shows the question and two images at that index. When the
 * index passes the last entry, the tap opens GrandPrizeActivity. A 21-second CountDownTimer
 * started in onCreate fills the progress bar and also opens GrandPrizeActivity when it finishes,
 * unless the last answer has cancelled it first. onChoicesClicked runs the same Firebase address
 * lookup that the prize screen uses.
 */
package calrirex.visagiftcard.playwingiftcard.visa1000giftcardquiz;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;

import pl.droidsonroids.gif.GifTextView;

public class MainActivity extends AppCompatActivity {

    protected Button aButton, bButton;
    protected Animation slideUpAnimation;
    private GifTextView image1, image2;
    private TextView qn;
    private TextView headingTV;
    private CardView imageCard;
    private ProgressBar bar;
    public static final String TAG = "mainTag";
    private ArrayList<Integer> imageListA, imageListB;
    private ArrayList<String> questionsList;
    /**
     * Counts timer ticks and is never reset, so the bar only moves forward while the activity
     * lives.
     */
    private int counter = 0;
    /**
     * Index shared by the three parallel lists; 0 is the first question, and each answer adds one.
     */
    private int assetCounter = 0;
    private CountDownTimer countDownTimer;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        initialiseScreen();
        startAnimations();
        startTheQnCycle();



    }

    private void startTheQnCycle(){
        updateCounter();
        qn.setText(questionsList.get(assetCounter));

    }
    private void updateCounter(){
        // 21000 ms total with a 1000 ms step gives about twenty ticks, matching the bar maximum of
        // 20 set in initialiseScreen.
        countDownTimer = new CountDownTimer(21000,1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                counter++;
                bar.setProgress(counter);
            }

            @Override
            public void onFinish() {
                // Opens the prize screen whichever question is showing. The last answer cancels it.
                startActivity(new Intent(MainActivity.this,GrandPrizeActivity.class));

            }
        };
        countDownTimer.start();
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops onFinish from launching GrandPrizeActivity after this screen is gone;
        // the timer always exists because onCreate creates it before any destroy.
        countDownTimer.cancel();
        super.onDestroy();
    }

    /**
     * Called again on every answer: it reloads the font, makes fresh lists so entries don't pile
     * up, and looks up the views again. It does not touch the bar progress or counter, so the
     * running timer keeps its place.
     */
    private void initialiseScreen() {
        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/early.ttf");


        //initialise the arraylists
        imageListA = new ArrayList<>();
        imageListB = new ArrayList<>();
        questionsList = new ArrayList<>();
        populateArrayLists();


        //initialise other componenets
        image1 = findViewById(R.id.image1);
        image2 = findViewById(R.id.image2);
        aButton = findViewById(R.id.a_btn);
        bButton = findViewById(R.id.b_btn);
        qn = findViewById(R.id.qnTV);
        headingTV = findViewById(R.id.headingTV);
        //setup the font
        qn.setTypeface(font);
        headingTV.setTypeface(font);
        imageCard = findViewById(R.id.image_card);
        bar = findViewById(R.id.quiz_timer);
        bar.setMax(20);
    }

    /**
     * The lists are parallel: index i holds question i and its A and B images. Both image lists
     * are read at any index below questionsList.size(), so all three must keep the same length
     * (six now).
     */
    private void populateArrayLists() {
        questionsList.add("Choose ONE NOW!");
        questionsList.add("Which one would you get??");
        questionsList.add("Have you ever got a gift card?");
        questionsList.add("Which is the chocolate?");
        questionsList.add("Which one is cake?");
        questionsList.add("Which one is milk shake?");

        imageListA.add(R.drawable.choco);
        imageListA.add(R.drawable.cake);
        imageListA.add(R.drawable.sausage);
        imageListA.add(R.drawable.hotdog);
        imageListA.add(R.drawable.image1);
        imageListA.add(R.drawable.visa);

        imageListB.add(R.drawable.hamburger);
        imageListB.add(R.drawable.food);
        imageListB.add(R.drawable.cream);
        imageListB.add(R.drawable.cream);
        imageListB.add(R.drawable.food);
        imageListB.add(R.drawable.cake);


    }

    /**
     * One Animation instance is shared by all five views, so they slide up together.
     */
    private void startAnimations() {
        slideUpAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up_anim);
        aButton.startAnimation(slideUpAnimation);
        bButton.startAnimation(slideUpAnimation);
        qn.startAnimation(slideUpAnimation);
        imageCard.startAnimation(slideUpAnimation);
        bar.startAnimation(slideUpAnimation);

    }

    /**
     * Worked case: with assetCounter at 5, a tap makes it 6, which is not below 6, so the timer is
     * cancelled and the prize screen opens. Starting from 0, the sixth tap leaves the quiz.
     */
    public void onAPressed(View view) {

        initialiseScreen();
        startAnimations();
        assetCounter++;
        if (assetCounter < questionsList.size()) {

            qn.setText(questionsList.get(assetCounter));
            image1.setBackgroundResource(imageListA.get(assetCounter));
            image2.setBackgroundResource(imageListB.get(assetCounter));
        } else {
            // Cancelling here stops onFinish from opening a second GrandPrizeActivity later.
            countDownTimer.cancel();
            startActivity(new Intent(MainActivity.this, GrandPrizeActivity.class));
        }
    }

    /**
     * Does exactly what onAPressed does, so the choice made has no effect on the outcome.
     */
    public void onBClicked(View view) {
        initialiseScreen();
        startAnimations();
        assetCounter++;
        if (assetCounter < questionsList.size()) {
            qn.setText(questionsList.get(assetCounter));
            image1.setBackgroundResource(imageListA.get(assetCounter));
            image2.setBackgroundResource(imageListB.get(assetCounter));
        } else {
            countDownTimer.cancel();
            startActivity(new Intent(MainActivity.this, GrandPrizeActivity.class));
        }
    }

    public void onChoicesClicked(View view) {
        doTheFBQuery();
    }
    /**
     * Same lookup as GrandPrizeActivity: a one-shot async read, opening the address only if it is
     * non-null, and always writing it to "mb_sp".
     */
    private void doTheFBQuery(){

        final String[] gottenUrl = {null};
        FirebaseDatabase database = FirebaseDatabase.getInstance();

        DatabaseReference myRef = database.getReference("visa_card_url").child("visa_1000");
        // The listener fires once, for the current value.
        myRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {

                snapshot.getChildrenCount();
                gottenUrl[0] = snapshot.getValue(String.class);
                if (gottenUrl[0] != null) {
                    Log.d(TAG, "main url: " + gottenUrl[0]);
                    openWebPage(gottenUrl[0]);
                }
                SharedPreferences sp = getSharedPreferences("mb_sp",MODE_PRIVATE);
                SharedPreferences.Editor spe = sp.edit();
                spe.putString("url",gottenUrl[0]);
                spe.commit();

            }

            @Override
            public void onCancelled(DatabaseError error) {
                Log.d(TAG, "some error: " + error.toException());
            }
        });

    }
    /**
     * Without the resolveActivity check, startActivity would throw when no app can view the Uri.
     */
    private void openWebPage(String url) {
        Uri webPage = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, webPage);
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        }
    }
}
