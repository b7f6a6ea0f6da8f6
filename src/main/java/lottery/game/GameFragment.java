/*
 * Shows a random lottery number picker. The fragment inflates a layout with fourteen ball views in
 * two rows, a game spinner and a count spinner, and wires listeners that drive the rest of the
 * screen. Choosing a game stores its spinner position in a small file, loads that game's picture,
 * recolours the sixth ball for some games and chooses which balls are visible. Pressing the play
 * button draws random numbers for the current game and writes them into those same visible balls.
 * Every helper relies on the view fields, the balls array and the animations that onCreateView
 * fills in, so onCreateView must run before any of them is called.
 */
package lottery.game;

import android.app.AlertDialog;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import xmaxsoft.rhodeislandlottery.R;

    /**
     * Holds every view reference as a public field, so the listeners created in onCreateView and
     * the helper methods all read and write the same objects instead of looking views up again.
     */
    public class GameFragment extends Fragment
    {
        /**
         * The shown layouts put ball1 to ball6 in the first row and ball8 onward in the second;
         * setRowWidth narrows or widens each row to fit the number of balls it shows.
         */
        public LinearLayout row1, row2;
        public ImageButton playButton, openGameButton1, openGameButton2, helpButton;
        public Spinner gameSpinner, countSpinner;
        public TextView ball1, ball2, ball3, ball4, ball5, ball6, ball7, ball8, ball9, ball10, ball11, ball12, ball13, ball14;
        public ImageView gameImage;
        /**
         * Holds all fourteen ball fields in one array so resetBalls and showBalls can treat every
         * ball alike; it is null until onCreateView builds it.
         */
        public TextView[] balls;
        /**
         * Entries in gameNames must match the case labels of both switch statements in
         * onCreateView character for character, because the listeners switch on the selected
         * item's text.
         */
        public List<String> gameNames, countValues;
        public File selectionFile;
        /**
         * Name of the file in app storage that holds the last chosen game position as decimal
         * text.
         */
        public String fileName = "db.rilt";
        /**
         * Twelve preloaded bounce variants, filled once in onCreateView and then shared by
         * showBalls and animateBalls.
         */
        public Animation[] bounceAnimations;
        public Animation rotateAnimation, bounceAnimation;
        /**
         * Spinner position used when no saved selection file exists; 2 is the third entry of
         * gameNames.
         */
        public int defaultGameIndex = 2;

        /**
         * Only delegates to the superclass; all view setup happens in onCreateView.
         */
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
        }

        /**
         * Clears the text and restores the gray background and black text on every ball, undoing
         * any coloured sixth ball left by the previous game; visibility is left unchanged.
         */
        public final void resetBalls()
        {
            for (TextView ball : balls) {
                ball.setBackgroundResource(R.drawable.ball_gray_192_opt);
                ball.setTextColor(Color.BLACK);
                ball.setText("");
            }
        }

        /**
         * Sets a row's width to 50 density-independent pixels per visible ball, so the row shrinks
         * to fit exactly the balls it shows.
         */
        public final void setRowWidth(LinearLayout row, int numOfChildren) {
            ViewGroup.LayoutParams params = row.getLayoutParams();
            Resources r = getContext().getResources();
            int dpi = r.getDisplayMetrics().densityDpi;
            // densityDpi divided by 160 converts dp to pixels; with 480 dpi and 4 balls the width
            // is 3.0 times 200, giving 600 pixels.
            params.width = Math.round((dpi / 160f) * (numOfChildren * 50));
            row.setLayoutParams(params);
        }

        /**
         * Layout for the four-digit games; the count spinner is hidden because only the
         * count-driven layout uses it.
         */
        public void showFourBalls(){

            countSpinner.setVisibility(View.INVISIBLE);
            setRowWidth(row1, 4);
            showBalls(new TextView[]{ball1, ball2, ball3, ball4});
        };

        /**
         * Builds the count-driven layout by splitting the balls over two rows, with the first row
         * getting the larger half when the count is odd. For example 7 puts four balls in row1 and
         * three in row2. The second row always starts at ball8. A count outside 1 to 12 matches no
         * branch, so only the reset happens and visibility stays as it was.
         */
        public void showBallCount(int ballCount) {

            // Made visible again here because the fixed four- and six-ball layouts hide it.
            countSpinner.setVisibility(View.VISIBLE);
            // Clears the old numbers first so a changed count never shows stale values in balls
            // that stay visible.
            resetBalls();

            if (ballCount == 1) {
                setRowWidth(row1, 1);
                showBalls(new TextView[]{ball1});

            } else if (ballCount == 2) {
                // Counts up to five fit in the first row alone.
                setRowWidth(row1, 2);
                showBalls(new TextView[]{ball1, ball2});
            } else if (ballCount == 3) {
                setRowWidth(row1, 3);
                showBalls(new TextView[]{ball1, ball2, ball3});
            }
            else if (ballCount == 4) {
                setRowWidth(row1, 4);
                showBalls(new TextView[]{ball1, ball2, ball3, ball4});
            }
            else if (ballCount == 5) {
                setRowWidth(row1, 5);
                showBalls(new TextView[]{ball1, ball2, ball3, ball4, ball5});
            }
            else if (ballCount == 6) {
                // From six balls on, the balls are split three and three, with the second row
                // taken from ball8.
                setRowWidth(row1, 3);
                setRowWidth(row2, 3);
                showBalls(new TextView[]{ball1, ball2, ball3, ball8, ball9, ball10});
            }
            else if (ballCount == 7) {
                setRowWidth(row1, 4);
                setRowWidth(row2, 3);
                showBalls(new TextView[]{ball1, ball2, ball3, ball4, ball8, ball9, ball10});
            }
            else if (ballCount == 8) {
                // Eight balls are split four and four across the two rows.
                setRowWidth(row1, 4);
                setRowWidth(row2, 4);
                showBalls(new TextView[]{ball1, ball2, ball3, ball4,  ball9, ball8, ball9, ball10, ball11});
            }
            else if (ballCount == 9) {
                setRowWidth(row1, 5);
                setRowWidth(row2, 4);
                showBalls(new TextView[]{ball1, ball2, ball3, ball4, ball5,  ball8, ball9, ball10, ball11});
            }
            else if (ballCount == 10) {
                setRowWidth(row1, 5);
                setRowWidth(row2, 5);
                showBalls(new TextView[]{ball1, ball2, ball3, ball4, ball5,  ball8, ball9, ball10, ball11, ball12});
            }
            else if (ballCount == 11) {
                // Eleven balls need ball6 in the first row, which otherwise serves as the coloured
                // extra ball in the six-ball games.
                setRowWidth(row1, 6);
                setRowWidth(row2, 5);
                showBalls(new TextView[]{ball1, ball2, ball3, ball4, ball5, ball6,  ball8, ball9, ball10, ball11, ball12});
            }
            else if (ballCount == 12) {
                setRowWidth(row1, 6);
                setRowWidth(row2, 6);
                showBalls(new TextView[]{ball1, ball2, ball3, ball4, ball5, ball6,  ball8, ball9, ball10, ball11, ball12, ball13});
            }
        }

        /**
         * Fixed layout for the games that draw five main numbers plus one extra, all in the first
         * row.
         */
        public void showSixBalls() {

            countSpinner.setVisibility(View.INVISIBLE);

            setRowWidth(row1, 6);

            showBalls(new TextView[]{ball1, ball2, ball3, ball4, ball5, ball6});

        }

        /**
         * Hides every ball and stops its animation before revealing the target balls, so balls
         * from a previous layout vanish and none keeps an old animation running. Each revealed
         * ball then starts a bounce, which gives a layout change the same motion as a draw.
         */
        public final void showBalls(TextView[] targetBalls) {

            for (TextView ball : balls)
            {
                ball.setVisibility(View.INVISIBLE);
                ball.clearAnimation();
            }

            for (TextView ball : targetBalls) {
                ball.setVisibility(View.VISIBLE);

                // Each shown ball gets one of the bounceAnimations at random.
                ball.startAnimation(bounceAnimations[new Random().nextInt(bounceAnimations.length)]);
            }
        }

        /**
         * Loads a new animation instance on each call rather than reusing the shared
         * bounceAnimation, so several views can bounce at once without sharing one running
         * animation.
         */
        public void bounceButton(ImageButton sender){

            Animation animBounce = AnimationUtils.loadAnimation(getContext(),  R.anim.bounce_button);

            // All bounce effects in this class build BounceInterpolator with the same two
            // arguments, so buttons, balls and the game image move alike.
            BounceInterpolator interpolator = new BounceInterpolator(0.05, 80);
            animBounce.setInterpolator(interpolator);

            sender.startAnimation(animBounce);
        }

        /**
         * Same bounce as bounceButton, applied to a ball view when it is tapped.
         */
        public void bounceView(TextView sender){

            Animation animBounce = AnimationUtils.loadAnimation(getContext(),  R.anim.bounce_button);

            BounceInterpolator interpolator = new BounceInterpolator(0.05, 80);
            animBounce.setInterpolator(interpolator);

            sender.startAnimation(animBounce);
        }

        /**
         * Same bounce for the game picture, used both after loading an image and when the picture
         * is tapped.
         */
        public final void bounceImage(ImageView sender){

            Animation animBounce = AnimationUtils.loadAnimation(getContext(), R.anim.bounce_button);

            BounceInterpolator interpolator = new BounceInterpolator(0.05, 80);
            animBounce.setInterpolator(interpolator);

            sender.startAnimation(animBounce);
        }

        /**
         * Unlike showBalls this changes no visibility, so it is called on balls that the current
         * layout has already made visible.
         */
        public final void animateBalls(TextView[] targetBalls) {

            for (TextView ball : targetBalls) {
                ball.startAnimation(bounceAnimations[new Random().nextInt(bounceAnimations.length)]);
            }
        }

        /**
         * Expects at least five main numbers and at least one extra number. The five main numbers
         * go into ball1 to ball5 and the first extra number into ball6, whose colour was set when
         * the game was selected.
         */
        public void showDrawResult(ArrayList<Integer> numbers, ArrayList<Integer> powerBallNumbers)
        {
            ball1.setText(String.valueOf(numbers.get(0)));
            ball2.setText(String.valueOf(numbers.get(1)));
            ball3.setText(String.valueOf(numbers.get(2)));
            ball4.setText(String.valueOf(numbers.get(3)));
            ball5.setText(String.valueOf(numbers.get(4)));
            ball6.setText(String.valueOf(powerBallNumbers.get(0)));

            animateBalls(new TextView[]{ball1, ball2, ball3, ball4, ball5, ball6});
        }

        /**
         * Draws count distinct integers from low to high inclusive by rejection: a repeated value
         * is discarded and drawn again. The loop ends only once count distinct values exist, so
         * count must not exceed high minus low plus one. Because the body runs before the test, a
         * count of 0 still returns one number. The list is returned in ascending order.
         */
        public final ArrayList<Integer> pickNumbers(int low, int high, int count) {

            ArrayList<Integer> numbers = new ArrayList<>();

            Random rand = new Random();

            int i = 0, num = 0;
            do{
                // nextInt(high - low + 1) yields 0 to high - low, and adding low shifts it into
                // range; for 1 and 80 that is nextInt(80) + 1, giving 1 to 80.
                num = rand.nextInt((high - low ) + 1) + low;

                if(!numbers.contains(num)){
                    numbers.add(num);
                    i++;
                }
            }
            while(i < count);

            // Sorting makes the balls read in ascending order from left to right.
            Collections.sort(numbers);
            return  numbers;
        }

        /**
         * Decodes a drawable resource into the target view, retrying with a larger inSampleSize
         * each time an OutOfMemoryError occurs. The same options object is reused, so only the
         * sample size changes between tries. If every size up to 32 fails, bitmap is still null
         * when it is handed to the view. The image bounces after loading in every case.
         */
        public void loadGameImage(ImageView target, int resourceId) {
            Resources res = getResources();
            int inSampleSize = 1;
            Bitmap bitmap = null;

            BitmapFactory.Options options = new BitmapFactory.Options();

            while (inSampleSize <= 32) {
                try {

                    options.inSampleSize = inSampleSize;
                    // A larger inSampleSize makes the decoder skip pixels and return a smaller
                    // bitmap, which is how a retry can succeed where a previous size ran out of
                    // memory.
                    bitmap = BitmapFactory.decodeResource(res, resourceId, options);

                    Log.d("tag_log", "Decoded successfully for sampleSize " + inSampleSize);
                    break; // if successfully loaded, exit loop
                }

                catch(OutOfMemoryError outOfMemoryError)
                {
                    // image is too large to load w/ current inSampleSize
                    Log.e("tag_log", "outOfMemoryError while reading file for sampleSize "
                            + inSampleSize +" retrying with higher value");

                    // Raising the size by one means up to 32 tries; the loop ends with
                    // inSampleSize at 33 when all of them fail.
                    inSampleSize++;
                }
            }

                // Runs after the loop whether or not a decode succeeded, so the view shows the
                // last bitmap the loop produced.
                target.setImageBitmap(bitmap);
                bounceImage(target);

        }

        /**
         * Inflates the layout, binds every view, fills the spinners, loads the animations,
         * restores the saved game and then attaches all listeners. Fields are assigned before any
         * listener is attached because the listeners and helpers read them directly.
         */
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
        {
            View v = inflater.inflate(R.layout.act_oyna, container, false);

            // Requests a banner for the ad view in the layout; the builder registers two fixed
            // device identifiers before building the request.
            com.google.android.gms.ads.AdView mAdView = v.findViewById(R.id.adView);
            com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder()
                    .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                    .addTestDevice("6E4408E3CC98884EEB430D29ACD5FEBB")
                    .build();

            mAdView.loadAd(adRequest);

            playButton = v.findViewById(R.id.ibtnOyna);

            openGameButton1 = v.findViewById(R.id.ibtnOpenSpn1);
            openGameButton2 = v.findViewById(R.id.ibtnOpenSpn2);
            helpButton = v.findViewById(R.id.ibtnHelp);

            ball1 = v.findViewById(R.id.tv1);
            ball2 = v.findViewById(R.id.tv2);
            ball3 = v.findViewById(R.id.tv3);
            ball4 = v.findViewById(R.id.tv4);
            ball5 = v.findViewById(R.id.tv5);
            ball6 = v.findViewById(R.id.tv6);
            ball7 = v.findViewById(R.id.tv7);
            ball8 = v.findViewById(R.id.tv8);
            ball9 = v.findViewById(R.id.tv9);
            ball10 = v.findViewById(R.id.tv10);
            ball11 = v.findViewById(R.id.tv11);
            ball12 = v.findViewById(R.id.tv12);
            ball13 = v.findViewById(R.id.tv13);
            ball14 = v.findViewById(R.id.tv14);

            // Built only after every ball field is bound, because the array captures the
            // references present at this point; reassigning a field later would not update the
            // array.
            balls = new TextView[] {ball1, ball2, ball3, ball4, ball5, ball6, ball7, ball8, ball9, ball10, ball11, ball12, ball13, ball14 };

            row1 = v.findViewById(R.id.liLay1);
            row2 = v.findViewById(R.id.liLay2);

            gameSpinner = v.findViewById(R.id.spnGames);
            countSpinner = v.findViewById(R.id.spnAdet);

            // The order here fixes each game's spinner position, which is the number written to
            // the selection file; reordering would make a saved position pick a different game.
            gameNames = new ArrayList<String>();
            gameNames.add("Keno");
            gameNames.add("Lucky for Life");
            gameNames.add("Mega Millions");
            gameNames.add("Powerball");
            gameNames.add("The Numbers Midday");
            gameNames.add("The Numbers Evening");
            gameNames.add("Wild Money");

            ArrayAdapter gameAdapter = new ArrayAdapter<>(getContext(), R.layout.myspin_games, gameNames);
            gameSpinner.setAdapter(gameAdapter);

            // Count choices are stored as text and turned back into ints with Integer.parseInt in
            // the listeners, so each entry must be a plain decimal number.
            countValues = Arrays.asList("1", "2", "3", "4", "5", "6", "7", "8", "9", "10");

            ArrayAdapter countAdapter = new ArrayAdapter<>(getContext(), R.layout.myspin_adet, countValues);
            countSpinner.setAdapter(countAdapter);

            gameImage = v.findViewById(R.id.ivGame);

            // All balls start cleared and hidden; a game selection later decides which of them
            // become visible.
            resetBalls();

            for (TextView ball : balls
                 ) {
                ball.setGravity(Gravity.CENTER);
                ball.setVisibility(View.INVISIBLE);
            }

            // There are twelve bounce variants. showBalls and animateBalls pick one at random.
            bounceAnimations = new Animation[]{
                    AnimationUtils.loadAnimation(getContext(), R.anim.bounce_rotate1),
                    AnimationUtils.loadAnimation(getContext(), R.anim.bounce_rotate2),
                    AnimationUtils.loadAnimation(getContext(), R.anim.bounce_rotate3),
                    AnimationUtils.loadAnimation(getContext(), R.anim.bounce_rotate4),
                    AnimationUtils.loadAnimation(getContext(), R.anim.bounce_rotate5),
                    AnimationUtils.loadAnimation(getContext(), R.anim.bounce_rotate6),
                    AnimationUtils.loadAnimation(getContext(), R.anim.bounce_rotate7),
                    AnimationUtils.loadAnimation(getContext(), R.anim.bounce_rotate8),
                    AnimationUtils.loadAnimation(getContext(), R.anim.bounce_rotate9),
                    AnimationUtils.loadAnimation(getContext(), R.anim.bounce_rotate10),
                    AnimationUtils.loadAnimation(getContext(), R.anim.bounce_rotate11),
                    AnimationUtils.loadAnimation(getContext(), R.anim.bounce_rotate12)
            };

            // The rotation is loaded once and restarted on the play button at startup and again on
            // every game change.
            rotateAnimation = AnimationUtils.loadAnimation(getContext(),  R.anim.rotate);

            playButton.startAnimation(rotateAnimation);


            // Shared bounce instance used only by the play button, loaded once instead of on every
            // press.
            bounceAnimation = AnimationUtils.loadAnimation(getContext(),  R.anim.bounce_button);

            BounceInterpolator interpolator = new BounceInterpolator(0.05, 80);
            bounceAnimation.setInterpolator(interpolator);

            // The last selected game position is kept in a small file
            selectionFile = new File(getContext().getFilesDir(), fileName);

            // With no saved file the default position is used; otherwise the stored position is
            // read back, and the else-if amounts to a plain else.
            if (!selectionFile.exists())
            {
                gameSpinner.setSelection(defaultGameIndex);
            }
            else if (selectionFile.exists()) {

                try (FileReader fileReader = new FileReader(selectionFile);
                     BufferedReader bufferedReader = new BufferedReader(fileReader))
                {
                    // An empty file makes readLine return null, so Integer.parseInt throws, and
                    // the catch below shows an error message instead of restoring a game.
                    String text = bufferedReader.readLine();

                    // Restores the game chosen in an earlier session; the stored text is the
                    // position number that saveSelection wrote.
                    gameSpinner.setSelection(Integer.parseInt(text));
                }
                catch (Exception ex){
                    showMessage("File Reading Error");
                }
            }

            // Each game change saves the new position, loads the game's picture and rebuilds the
            // ball layout for that game.
            gameSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {

                    // Restarting the rotation on the play button marks each game change.
                    playButton.startAnimation(rotateAnimation);

                    try {
                        // Saving happens before the layout update; an IOException is only printed,
                        // so the screen still switches to the new game even if the file cannot be
                        // written.
                        saveSelection();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    String selectedGame = gameSpinner.getSelectedItem().toString();
                    // The count is read here for every game, but only the count-driven case passes
                    // it on, to showBallCount.
                    int selectedCount = Integer.parseInt(countSpinner.getSelectedItem().toString());

                    // Must come before the recolouring below, because resetBalls turns every ball
                    // gray again and would undo a coloured sixth ball set earlier.
                    resetBalls();

                    switch(selectedGame){

                        // The count-driven game is the only case that shows the count spinner,
                        // through showBallCount.
                        case "Keno": {
                            loadGameImage(gameImage, R.drawable.game_keno);
                            showBallCount(selectedCount);
                        }
                            break;

                        case "Lucky for Life":
                        {
                            loadGameImage(gameImage, R.drawable.game_luckyforlife);

                            // The sixth ball holds the separately drawn extra number in this game,
                            // so it gets its own background and white text.
                            ball6.setBackgroundResource(R.drawable.ball_green_192_opt);
                            ball6.setTextColor(Color.WHITE);

                            showSixBalls();
                        }
                        break;

                        case "Mega Millions": {
                            loadGameImage(gameImage, R.drawable.game_megamillions);

                            ball6.setBackgroundResource(R.drawable.ball_orange_192_opt);
                            ball6.setTextColor(Color.WHITE);

                            showSixBalls();
                        }

                        break;
                        case "Powerball": {
                            loadGameImage(gameImage, R.drawable.game_powerball);

                            ball6.setBackgroundResource(R.drawable.ball_red_192_opt);
                            ball6.setTextColor(Color.WHITE);

                            showSixBalls();
                        }
                            break;
                        case "The Numbers Midday": {
                            loadGameImage(gameImage, R.drawable.game_thenumbers_midday);

                            // The four-digit games use fixed layouts and hide the count spinner.
                            showFourBalls();            }
                            break;

                        case "The Numbers Evening": {
                            loadGameImage(gameImage, R.drawable.game_thenumbers_evening);

                            showFourBalls();            }
                            break;

                        case "Wild Money":
                        {
                            loadGameImage(gameImage, R.drawable.game_wildmoney);

                            ball6.setBackgroundResource(R.drawable.ball_green_192_opt);
                            ball6.setTextColor(Color.WHITE);

                            showSixBalls();
                        }
                            break;
                    }

                }

                @Override
                public void onNothingSelected(AdapterView<?> parentView) {
                }

            });

            // Draws numbers for the selected game and writes them into the balls that the current
            // layout made visible.
            playButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // Uses the shared bounceAnimation loaded earlier, so repeated presses restart
                    // the same animation instance.
                    playButton.startAnimation(bounceAnimation);

                    String selectedGame = gameSpinner.getSelectedItem().toString();
                    int selectedCount = Integer.parseInt(countSpinner.getSelectedItem().toString());

                    switch(selectedGame)
                    {
                        case "Keno":
                        {
                            // Draws selectedCount distinct numbers from 1 to 80; the branches
                            // below place them with the same ball mapping that showBallCount uses
                            // for the count.
                            ArrayList numbers = pickNumbers(1,80,selectedCount);

                            // Each branch fills the balls in ascending order, first row before
                            // second row; for example 7 numbers go into ball1 to ball4, then ball8
                            // to ball10.
                            if (selectedCount == 1) {
                                ball1.setText(String.valueOf(numbers.get(0)));

                                animateBalls(new TextView[]{ball1});
                            }
                            else if (selectedCount == 2) {
                                ball1.setText(String.valueOf(numbers.get(0)));
                                ball2.setText(String.valueOf(numbers.get(1)));

                                animateBalls(new TextView[]{ball1, ball2});
                            }
                            else if (selectedCount == 3) {
                                ball1.setText(String.valueOf(numbers.get(0)));
                                ball2.setText(String.valueOf(numbers.get(1)));
                                ball3.setText(String.valueOf(numbers.get(2)));

                                animateBalls(new TextView[]{ball1, ball2, ball3});
                            }
                            else if (selectedCount == 4) {
                                ball1.setText(String.valueOf(numbers.get(0)));
                                ball2.setText(String.valueOf(numbers.get(1)));
                                ball3.setText(String.valueOf(numbers.get(2)));
                                ball4.setText(String.valueOf(numbers.get(3)));

                                animateBalls(new TextView[]{ball1, ball2, ball3, ball4});
                            }
                            else if (selectedCount == 5) {
                                ball1.setText(String.valueOf(numbers.get(0)));
                                ball2.setText(String.valueOf(numbers.get(1)));
                                ball3.setText(String.valueOf(numbers.get(2)));
                                ball4.setText(String.valueOf(numbers.get(3)));
                                ball5.setText(String.valueOf(numbers.get(4)));

                                animateBalls(new TextView[]{ball1, ball2, ball3, ball4, ball5});
                            }
                            else if (selectedCount == 6) {
                                // From six numbers on the values continue in the second row
                                // starting at ball8, matching the six-ball layout of
                                // showBallCount.
                                ball1.setText(String.valueOf(numbers.get(0)));
                                ball2.setText(String.valueOf(numbers.get(1)));
                                ball3.setText(String.valueOf(numbers.get(2)));
                                ball8.setText(String.valueOf(numbers.get(3)));
                                ball9.setText(String.valueOf(numbers.get(4)));
                                ball10.setText(String.valueOf(numbers.get(5)));

                                animateBalls(new TextView[]{ball1, ball2, ball3, ball8, ball9, ball10});
                            }
                            else if (selectedCount == 7) {
                                ball1.setText(String.valueOf(numbers.get(0)));
                                ball2.setText(String.valueOf(numbers.get(1)));
                                ball3.setText(String.valueOf(numbers.get(2)));
                                ball4.setText(String.valueOf(numbers.get(3)));
                                ball8.setText(String.valueOf(numbers.get(4)));
                                ball9.setText(String.valueOf(numbers.get(5)));
                                ball10.setText(String.valueOf(numbers.get(6)));

                                animateBalls(new TextView[]{ball1, ball2, ball3, ball4, ball8, ball9, ball10});
                            }
                            else if (selectedCount == 8) {
                                ball1.setText(String.valueOf(numbers.get(0)));
                                ball2.setText(String.valueOf(numbers.get(1)));
                                ball3.setText(String.valueOf(numbers.get(2)));
                                ball4.setText(String.valueOf(numbers.get(3)));
                                ball8.setText(String.valueOf(numbers.get(4)));
                                ball9.setText(String.valueOf(numbers.get(5)));
                                ball10.setText(String.valueOf(numbers.get(6)));
                                ball11.setText(String.valueOf(numbers.get(7)));

                                animateBalls(new TextView[]{ball1, ball2, ball3, ball4, ball8, ball9, ball10, ball11});
                            }
                            else if (selectedCount == 9) {
                                ball1.setText(String.valueOf(numbers.get(0)));
                                ball2.setText(String.valueOf(numbers.get(1)));
                                ball3.setText(String.valueOf(numbers.get(2)));
                                ball4.setText(String.valueOf(numbers.get(3)));
                                ball5.setText(String.valueOf(numbers.get(4)));
                                ball8.setText(String.valueOf(numbers.get(5)));
                                ball9.setText(String.valueOf(numbers.get(6)));
                                ball10.setText(String.valueOf(numbers.get(7)));
                                ball11.setText(String.valueOf(numbers.get(8)));

                                animateBalls(new TextView[]{ball1, ball2, ball3, ball4, ball5, ball8, ball9, ball10, ball11});
                            }
                            else if (selectedCount == 10) {
                                ball1.setText(String.valueOf(numbers.get(0)));
                                ball2.setText(String.valueOf(numbers.get(1)));
                                ball3.setText(String.valueOf(numbers.get(2)));
                                ball4.setText(String.valueOf(numbers.get(3)));
                                ball5.setText(String.valueOf(numbers.get(4)));
                                ball8.setText(String.valueOf(numbers.get(5)));
                                ball9.setText(String.valueOf(numbers.get(6)));
                                ball10.setText(String.valueOf(numbers.get(7)));
                                ball11.setText(String.valueOf(numbers.get(8)));
                                ball12.setText(String.valueOf(numbers.get(9)));

                                animateBalls(new TextView[]{ball1, ball2, ball3, ball4, ball5, ball8, ball9, ball10, ball11, ball12});
                            }
                            else if (selectedCount == 11) {
                                ball1.setText(String.valueOf(numbers.get(0)));
                                ball2.setText(String.valueOf(numbers.get(1)));
                                ball3.setText(String.valueOf(numbers.get(2)));
                                ball4.setText(String.valueOf(numbers.get(3)));
                                ball5.setText(String.valueOf(numbers.get(4)));
                                ball6.setText(String.valueOf(numbers.get(5)));
                                ball8.setText(String.valueOf(numbers.get(6)));
                                ball9.setText(String.valueOf(numbers.get(7)));
                                ball10.setText(String.valueOf(numbers.get(8)));
                                ball11.setText(String.valueOf(numbers.get(9)));
                                ball12.setText(String.valueOf(numbers.get(10)));

                                animateBalls(new TextView[]{ball1, ball2, ball3, ball4, ball5, ball6, ball8, ball9, ball10, ball11, ball12});
                            }
                            else if (selectedCount == 12) {
                                ball1.setText(String.valueOf(numbers.get(0)));
                                ball2.setText(String.valueOf(numbers.get(1)));
                                ball3.setText(String.valueOf(numbers.get(2)));
                                ball4.setText(String.valueOf(numbers.get(3)));
                                ball5.setText(String.valueOf(numbers.get(4)));
                                ball6.setText(String.valueOf(numbers.get(5)));
                                ball8.setText(String.valueOf(numbers.get(6)));
                                ball9.setText(String.valueOf(numbers.get(7)));
                                ball10.setText(String.valueOf(numbers.get(8)));
                                ball11.setText(String.valueOf(numbers.get(9)));
                                ball12.setText(String.valueOf(numbers.get(10)));
                                ball13.setText(String.valueOf(numbers.get(11)));

                                animateBalls(new TextView[]{ball1, ball2, ball3, ball4, ball5, ball6, ball8, ball9, ball10, ball11, ball12, ball13});
                            }

                        }
                        break;

                        case "Lucky for Life":
                        {
                            // The five main numbers and the extra number come from separate calls,
                            // so the extra number may equal one of the main numbers.
                            ArrayList numbers1 = pickNumbers(1,48,5);
                            ArrayList numbers2 = pickNumbers(1,18,1);

                            showDrawResult(numbers1,numbers2);
                        }
                        break;
                        case "Mega Millions":
                        {
                            // Same pattern with a 1 to 70 main range and a 1 to 25 extra range.
                            ArrayList numbers1 = pickNumbers(1,70,5);
                            ArrayList numbers2 = pickNumbers(1,25,1);

                            showDrawResult(numbers1,numbers2);
                        }
                        break;
                        case "Powerball":
                        {
                            // Same pattern with a 1 to 69 main range and a 1 to 26 extra range.
                            ArrayList numbers1 = pickNumbers(1,69,5);
                            ArrayList numbers2 = pickNumbers(1,26,1);

                            showDrawResult(numbers1,numbers2);
                        }
                        break;
                        // Both four-digit games draw the same way and share one block through case
                        // fall-through.
                        case "The Numbers Midday":
                        case "The Numbers Evening":
                        {
                            ArrayList numbers = new ArrayList<>();

                            Random rand = new Random();

                            int i = 0, num = 0;
                            do{
                                // nextInt(10) gives a digit from 0 to 9; digits may repeat and
                                // keep their drawn order because there is neither a duplicate
                                // check nor a sort.
                                num = rand.nextInt(10);

                                    numbers.add(num);
                                    i++;
                            }
                            while(i < 4);

                            ball1.setText(String.valueOf(numbers.get(0)));
                            ball2.setText(String.valueOf(numbers.get(1)));
                            ball3.setText(String.valueOf(numbers.get(2)));
                            ball4.setText(String.valueOf(numbers.get(3)));

                            animateBalls(new TextView[]{ball1, ball2, ball3, ball4});
                        }
                        break;

                        // Draws six distinct numbers from 1 to 35 in one list, so unlike the games
                        // that call pickNumbers twice, the extra number can never equal a main
                        // number.
                        case "Wild Money":
                        {
                            ArrayList numbers = new ArrayList<>();

                            Random rand = new Random();

                            int i = 0, num = 0;
                            do{
                                // nextInt(35) + 1 gives 1 to 35; the contains check rejects
                                // repeats so exactly six distinct values are kept.
                                num = rand.nextInt(35) + 1;

                                if(!numbers.contains(num)){
                                    numbers.add(num);
                                    i++;
                                }
                            }
                            while(i < 6);

                            // Copies the first five values as the main numbers and the sixth as
                            // the extra one; copying lets each part be sorted without touching the
                            // other.
                            ArrayList main = new ArrayList<Integer>(numbers.subList(0, 5));
                            ArrayList wildPick = new ArrayList<Integer>(numbers.subList(5, 6));

                            Collections.sort(main);
                            Collections.sort(wildPick);

                            // Main numbers come first in ascending order and the extra number is
                            // appended last, so ball6 always shows the extra number.
                            ArrayList sorted = new ArrayList<>();

                            sorted.addAll(main);
                            sorted.addAll(wildPick);

                            ball1.setText(String.valueOf(sorted.get(0)));
                            ball2.setText(String.valueOf(sorted.get(1)));
                            ball3.setText(String.valueOf(sorted.get(2)));
                            ball4.setText(String.valueOf(sorted.get(3)));
                            ball5.setText(String.valueOf(sorted.get(4)));
                            ball6.setText(String.valueOf(sorted.get(5)));

                            animateBalls(new TextView[]{ball1, ball2, ball3, ball4, ball5, ball6});
                        }
                        break;
                    }

                }
            });

            // Both game buttons and the game picture open the game spinner's dropdown, so any of
            // them can change the game.
            openGameButton1.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view) {

                    bounceButton(openGameButton1);

                    gameSpinner.performClick();
                }
            });

            openGameButton2.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view) {

                    bounceButton(openGameButton2);

                    gameSpinner.performClick();
                }
            });

            // Shows fixed usage instructions in the same dialog that file errors use.
            helpButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view) {

                    bounceButton(helpButton);

                    String message = "1. Please tap the game icon to change the game.\n\n" +
                            "2. Please tap the big flag ball in the middle to run the algorithm and display the numbers.";

                    showMessage(message);
                }
            });

            // On each count change it reads both spinners and may pass the new count to
            // showBallCount to rebuild the ball layout.
            countSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {

                    String selectedGame = gameSpinner.getSelectedItem().toString();
                    int selectedCount = Integer.parseInt(countSpinner.getSelectedItem().toString());

                    if (selectedGame != "Keno") return;

                    showBallCount(selectedCount);

                }

                @Override
                public void onNothingSelected(AdapterView<?> parentView) {
                }

            });

            // Tapping the picture bounces it and opens the game dropdown, the same as the two
            // open-game buttons.
            gameImage.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view) {

                    bounceImage(gameImage);

                    gameSpinner.performClick();
                }
            });

            // Tapping any ball only bounces it; its number and colour stay unchanged.
            ball1.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view) {

                    bounceView(ball1);
                }
            });

            ball2.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view) {

                    bounceView(ball2);
                }
            });

            ball3.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view) {

                    bounceView(ball3);
                }
            });

            ball4.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view) {

                    bounceView(ball4);
                }
            });

            ball5.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view) {

                    bounceView(ball5);
                }
            });

            ball6.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view) {

                    bounceView(ball6);
                }
            });

            ball7.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view) {

                    bounceView(ball7);
                }
            });

            ball8.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view) {

                    bounceView(ball8);
                }
            });

            ball9.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view) {

                    bounceView(ball9);
                }
            });

            ball10.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view) {

                    bounceView(ball10);
                }
            });

            ball11.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view) {

                    bounceView(ball11);
                }
            });

            ball12.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view) {

                    bounceView(ball12);
                }
            });

            ball13.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view) {

                    bounceView(ball13);
                }
            });

            ball14.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view) {

                    bounceView(ball14);
                }
            });

            // The view returned here carries every listener attached above.
            return v;

        } //end onCreateView

        /**
         * Overwrites the selection file with the current spinner position as decimal text and no
         * line break. onCreateView reads it back with readLine and Integer.parseInt. Any write
         * failure goes to the caller as an IOException.
         */
        public void saveSelection() throws IOException {

            selectionFile = new File(getContext().getFilesDir(), fileName);
            // getSelectedItemPosition returns an int, so the text is only digits or a leading
            // minus sign when nothing is selected.
            String newContents = Integer.toString(gameSpinner.getSelectedItemPosition()).trim();

            FileWriter writer = new FileWriter(selectionFile);
            writer.write(newContents);
            writer.close();
        }

        /**
         * Shows a cancelable dialog in the app's alert style; the OK button has no listener, so
         * pressing it only dismisses the dialog.
         */
        public final void showMessage(String message){

            AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.AlertDialogTheme_sa);

            builder.setMessage(message);

            builder.setPositiveButton("OK",  null);

            builder.setCancelable(true);

            AlertDialog dialog = builder.create();
            dialog.show();
        }

    } //end class GameFragment
