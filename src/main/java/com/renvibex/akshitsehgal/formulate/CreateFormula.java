/*
 * Runs the formula entry screen, where keypad buttons handled by onCheck insert tokens at the
 * cursor of formulaBox. The equal key copies the box into the static formula, rewrites implied
 * multiplication as explicit '*' in three passes, checks that the bracket counts match and then
 * calls go. go marks which variable letters appear, through toggleEditTextsState, and opens
 * EvaluateFormula, either at once or after a loaded interstitial ad is closed. The state fields
 * are static, so they keep their values when the activity is created again, and onCreate puts
 * formula back in the box.
 */
package com.renvibex.akshitsehgal.formulate;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class CreateFormula extends AppCompatActivity{

    /**
     * One flag per entry of vars, at the same index. Set by toggleEditTextsState, which first
     * clears them, and cleared in onCreate.
     */
    public static boolean editTexts[]=new boolean[12];

    /**
     * Set by toggleEditTextsState when formula contains any letter from vars, false otherwise.
     */
    public static boolean isVariablePresent=false;

    /**
     * Formula text as last taken from the box by the equal key and rewritten with explicit '*', or
     * emptied by the delete item.
     */
    public static String formula="";

    /**
     * Variable letters, with index j matching editTexts[j]. The loops here hard-code 12 as its
     * length, and the multiplier methods list the same letters one by one, so adding a letter
     * means changing all of those.
     */
    public static char vars[]={'U','V','W','X','Y','Z','A','B','C','G','H','N'};

    /**
     * Angle mode, true for degrees and false for radians; flipped only by the deg_rad menu item
     * and shown as that item's title.
     */
    public static boolean modeDegree=true;

    private EditText formulaBox;

    /**
     * Shown by go when loaded; its listener, set in onCreate, opens EvaluateFormula once the ad is
     * closed.
     */
    private InterstitialAd mInterstitialAd;

    /**
     * Holds three key panels: variables at page 0, basic keys at 1 and functions at 2.
     */
    ViewPager viewPager;

    // Inserts an explicit '*' where a variable is written next to a number, variable or constant
    private void variableMultiplier(){
        int i;
        // First pass puts '*' before a variable that follows a digit, variable, π or e, e.g. "2X"
        // becomes "2*X" and "XY" becomes "X*Y". After an insert charAt(i) is the new '*', so no
        // later j matches, and the shifted letter at i+1 now follows '*', so it is not split
        // again.
        for(i=1;i<formula.length();i++){
            for(int j=0;j<12;j++){
                if(formula.charAt(i)==vars[j]&&(formula.charAt(i-1)>='0'&&formula.charAt(i-1)<='9'||formula.charAt(i-1)=='U'||formula.charAt(i-1)=='V'||formula.charAt(i-1)=='W'||formula.charAt(i-1)=='X'||formula.charAt(i-1)=='Y'||formula.charAt(i-1)=='Z'||formula.charAt(i-1)=='A'||formula.charAt(i-1)=='B'||formula.charAt(i-1)=='C'||formula.charAt(i-1)=='G'||formula.charAt(i-1)=='H'||formula.charAt(i-1)=='N'||formula.charAt(i-1)=='π'||formula.charAt(i-1)=='e')){
                    String front=formula.substring(0,i);
                    String rear=formula.substring(i);
                    front+="*";
                    formula=front+rear;
                }
            }
        }
        // Second pass puts '*' after a variable followed by a digit, π or e, e.g. "X2" becomes
        // "X*2". Variable pairs are not tested here because the first pass already split them.
        // After an insert charAt(i+1) is '*', so no other j can add a second one.
        for(i=0;i<formula.length()-1;i++){
            for(int j=0;j<12;j++){
                if(formula.charAt(i)==vars[j]&&(formula.charAt(i+1)>='0'&&formula.charAt(i+1)<='9'||formula.charAt(i+1)=='π'||formula.charAt(i+1)=='e')){
                    String front=formula.substring(0,i+1);
                    String rear=formula.substring(i+1);
                    front+="*";
                    formula=front+rear;
                }
            }
        }
    }

    // Inserts an explicit '*' around the constants π and e and before function names
    private void constantsAndFunctionsMultiplier(){
        int i;
        // π or e followed by a digit, π or e gets '*' after it, e.g. "π2" becomes "π*2" and "ππ"
        // becomes "π*π".
        for(i=0;i<formula.length()-1;i++){
            if((formula.charAt(i)=='π'||formula.charAt(i)=='e')&&(formula.charAt(i+1)>='0'&&formula.charAt(i+1)<='9'||formula.charAt(i+1)=='π'||formula.charAt(i+1)=='e')){
                String front=formula.substring(0,i+1);
                String rear=formula.substring(i+1);
                front+="*";
                formula=front+rear;
            }
        }
        // π or e preceded by a digit gets '*' before it, e.g. "2e" becomes "2*e"; pairs such as
        // "eπ" were already split above, so here they have '*' between them.
        for(i=1;i<formula.length();i++){
            if((formula.charAt(i)=='π'||formula.charAt(i)=='e')&&(formula.charAt(i-1)>='0'&&formula.charAt(i-1)<='9'||formula.charAt(i-1)=='π'||formula.charAt(i-1)=='e')){
                String front=formula.substring(0,i);
                String rear=formula.substring(i);
                front+="*";
                formula=front+rear;
            }
        }
        // The letters c, s, t, l and a begin the names cos, sin, tan, ln, log and abs as the keys
        // insert them. A '*' goes before such a letter only after ')', a digit, a variable, π or
        // e, e.g. "2sin(" becomes "2*sin(" and ")cos(" becomes ")*cos("; letters inside a name
        // follow a lowercase letter, so they are left alone.
        for(i=1;i<formula.length();i++){
            if((formula.charAt(i)=='c'||formula.charAt(i)=='s'||formula.charAt(i)=='t'||formula.charAt(i)=='l'||formula.charAt(i)=='a')&&(formula.charAt(i-1)==')'||formula.charAt(i-1)>='0'&&formula.charAt(i-1)<='9'||formula.charAt(i-1)=='X'||formula.charAt(i-1)=='Y'||formula.charAt(i-1)=='Z'||formula.charAt(i-1)=='A'||formula.charAt(i-1)=='B'||formula.charAt(i-1)=='C'||formula.charAt(i-1)=='U'||formula.charAt(i-1)=='V'||formula.charAt(i-1)=='W'||formula.charAt(i-1)=='G'||formula.charAt(i-1)=='H'||formula.charAt(i-1)=='N'||formula.charAt(i-1)=='π'||formula.charAt(i-1)=='e')){
                String front=formula.substring(0,i);
                String rear=formula.substring(i);
                front+="*";
                formula=front+rear;
            }
        }
    }

    // Inserts an explicit '*' next to brackets where multiplication is implied
    private void bracketsMultiplier(){
        int i;
        // ')' followed by '(', a digit, a variable, π or e gets '*' after it, e.g. "(2)(3)"
        // becomes "(2)*(3)".
        for(i=0;i<formula.length()-1;i++){
            if(formula.charAt(i)==')'&&(formula.charAt(i+1)=='('||formula.charAt(i+1)>='0'&&formula.charAt(i+1)<='9'||formula.charAt(i+1)=='X'||formula.charAt(i+1)=='Y'||formula.charAt(i+1)=='Z'||formula.charAt(i+1)=='A'||formula.charAt(i+1)=='B'||formula.charAt(i+1)=='C'||formula.charAt(i+1)=='U'||formula.charAt(i+1)=='V'||formula.charAt(i+1)=='W'||formula.charAt(i+1)=='G'||formula.charAt(i+1)=='H'||formula.charAt(i+1)=='N'||formula.charAt(i+1)=='π'||formula.charAt(i+1)=='e')){
                String front=formula.substring(0,i+1);
                String rear=formula.substring(i+1);
                front+="*";
                formula=front+rear;
            }
        }
        // '(' after ')', a digit, a variable, π or e gets '*' before it, e.g. "2(3)" becomes
        // "2*(3)". Brackets opened by function keys follow a letter or '^', as in "sin(" or "^(",
        // so they get none, and ")(" pairs were already split by the loop above.
        for(i=1;i<formula.length();i++){
            if(formula.charAt(i)=='('&&(formula.charAt(i-1)==')'||formula.charAt(i-1)>='0'&&formula.charAt(i-1)<='9'||formula.charAt(i-1)=='X'||formula.charAt(i-1)=='Y'||formula.charAt(i-1)=='Z'||formula.charAt(i-1)=='A'||formula.charAt(i-1)=='B'||formula.charAt(i-1)=='C'||formula.charAt(i-1)=='U'||formula.charAt(i-1)=='V'||formula.charAt(i-1)=='W'||formula.charAt(i-1)=='G'||formula.charAt(i-1)=='H'||formula.charAt(i-1)=='N'||formula.charAt(i-1)=='π'||formula.charAt(i-1)=='e')){
                String front=formula.substring(0,i);
                String rear=formula.substring(i);
                front+="*";
                formula=front+rear;
            }
        }
    }

    /**
     * Counts '(' and ')' in formula; only the totals are compared, not how they nest.
     */
    private void bracketsNoChecker(){
        int ob=0;
        int cb=0;
        for(int i=0;i<formula.length();i++){
            if(formula.charAt(i)==')')
                cb++;
            else if(formula.charAt(i)=='(')
                ob++;
        }
        // Equal counts let go run; otherwise a toast asks to close the brackets and nothing opens.
        if(cb==ob)
            go();
        else
            Toast.makeText(getApplicationContext(),"Please close the brackets", Toast.LENGTH_SHORT).show();
    }

    /**
     * An empty formula gives a toast and stops. The go menu item calls this directly, so it uses
     * formula as last stored by the equal key or the delete item, without the bracket check.
     */
    public void go(){
        if(formula.equals(""))
            Toast.makeText(getApplicationContext(),"Enter the formula", Toast.LENGTH_LONG).show();
        else {
            toggleEditTextsState();
            // A loaded ad is shown and the listener from onCreate starts EvaluateFormula when it
            // closes; with no ad loaded yet, EvaluateFormula is started here instead.
            if (mInterstitialAd.isLoaded())
                mInterstitialAd.show();
            else {
                Intent i = new Intent(CreateFormula.this, EvaluateFormula.class);
                startActivity(i);
            }
        }
    }

    // Marks which variables occur in the formula
    public static void toggleEditTextsState() {
        // Flags from the previous formula are cleared first, so only this formula's variables are
        // marked. Each character matches at most one entry because vars has no repeats, hence the
        // break.
        isVariablePresent=false;
        for(int j=0;j<12;j++)
            editTexts[j]=false;
        for(int i=0;i<formula.length();i++){
            for(int j=0;j<12;j++){
                if(formula.charAt(i)==vars[j]){
                    editTexts[j]=true;
                    isVariablePresent=true;
                    break;
                }
            }
        }
    }

    /**
     * Handles keypad keys by view id. Inserts go at the selection start and do not replace a
     * selected range; onCreate puts the cursor at the end of the text, so there is a position to
     * insert at.
     */
    public void onCheck(View view){

        int id = view.getId();

        if(id == R.id.seven){
            formulaBox.getText().insert(formulaBox.getSelectionStart(), "7");
        }
        else if(id == R.id.eight){
            formulaBox.getText().insert(formulaBox.getSelectionStart(), "8");
        }
        else if(id == R.id.nine){
            formulaBox.getText().insert(formulaBox.getSelectionStart(), "9");
        }
        else if(id == R.id.four){
            formulaBox.getText().insert(formulaBox.getSelectionStart(), "4");
        }
        else if(id == R.id.five){
            formulaBox.getText().insert(formulaBox.getSelectionStart(), "5");
        }
        else if(id == R.id.six){
            formulaBox.getText().insert(formulaBox.getSelectionStart(), "6");
        }
        else if(id == R.id.one){
            formulaBox.getText().insert(formulaBox.getSelectionStart(), "1");
        }
        else if(id == R.id.two){
            formulaBox.getText().insert(formulaBox.getSelectionStart(), "2");
        }
        else if(id == R.id.three){
            formulaBox.getText().insert(formulaBox.getSelectionStart(), "3");
        }
        else if(id == R.id.zero){
            formulaBox.getText().insert(formulaBox.getSelectionStart(), "0");
        }
        else if(id == R.id.point){
            formulaBox.getText().insert(formulaBox.getSelectionStart(), ".");
        }
        else if(id == R.id.divide1 || id == R.id.divide2){
            formulaBox.getText().insert(formulaBox.getSelectionStart(), "/");
        }
        else if(id == R.id.multiply1 || id == R.id.multiply2){
            formulaBox.getText().insert(formulaBox.getSelectionStart(), "*");
        }
        else if(id == R.id.subtract1 || id == R.id.subtract2){
            formulaBox.getText().insert(formulaBox.getSelectionStart(), "-");
        }
        else if(id == R.id.add1 || id == R.id.add2){
            formulaBox.getText().insert(formulaBox.getSelectionStart(), "+");
        }
        else if(id == R.id.dZero){
            formulaBox.getText().insert(formulaBox.getSelectionStart(), "00");
        }
        else if(id == R.id.clear1 || id == R.id.clear2 || id == R.id.clear3){
            // Deletes the one character before the cursor; the position check stops a delete from
            // index -1 when the cursor is at the start.
            if(!formulaBox.getText().toString().equals("")&&formulaBox.getSelectionStart()>0)
                formulaBox.getText().delete(formulaBox.getSelectionStart() - 1, formulaBox.getSelectionStart());
        }
        else if(id == R.id.equal || id == R.id.equal2){
            // The three rewrite passes change only the static formula, never the box text, and
            // then the bracket count decides whether go runs. Example: "2X(3)" becomes "2*X(3)" in
            // the variable pass, then "2*X*(3)" in the bracket pass, and with one bracket of each
            // kind go is called.
            formula=formulaBox.getText().toString();
            variableMultiplier();
            bracketsMultiplier();
            constantsAndFunctionsMultiplier();
            bracketsNoChecker();
        }
        else if(id == R.id.sin){
            // Function keys open a bracket that the user must close before the equal key's bracket
            // check passes.
            formulaBox.getText().insert(formulaBox.getSelectionStart(), "sin(");
        }
        else if(id == R.id.cos){
            formulaBox.getText().insert(formulaBox.getSelectionStart(), "cos(");
        }
        else if(id == R.id.tan){
            formulaBox.getText().insert(formulaBox.getSelectionStart(), "tan(");
        }
        else if(id == R.id.asin){
            // The inverse keys insert the base name followed by '⁻¹', so the function pass, which
            // tests only a name's first letter, treats them like sin, cos and tan.
            formulaBox.getText().insert(formulaBox.getSelectionStart(), "sin⁻¹(");
        }
        else if(id == R.id.acos){
            formulaBox.getText().insert(formulaBox.getSelectionStart(), "cos⁻¹(");
        }
        else if(id == R.id.atan){
            formulaBox.getText().insert(formulaBox.getSelectionStart(), "tan⁻¹(");
        }
        else if(id == R.id.power){
                // Power opens a bracket for the exponent, while the square key adds a fixed "^2"
                // and square root is written as the power "^(1/2)".
                formulaBox.getText().insert(formulaBox.getSelectionStart(), "^(");
        }
        else if(id == R.id.ln){
            formulaBox.getText().insert(formulaBox.getSelectionStart(), "ln(");
        }
        else if(id == R.id.log){
            formulaBox.getText().insert(formulaBox.getSelectionStart(), "log(");
        }
        else if(id == R.id.abs){
            formulaBox.getText().insert(formulaBox.getSelectionStart(), "abs(");
        }
        else if(id == R.id.ten_power){
            formulaBox.getText().insert(formulaBox.getSelectionStart(), "10^(");
        }
        else if(id == R.id.pi){
            formulaBox.getText().insert(formulaBox.getSelectionStart(), "π");
        }
        else if(id == R.id.e){
            formulaBox.getText().insert(formulaBox.getSelectionStart(), "e");
        }
        else if(id == R.id.square){
            formulaBox.getText().insert(formulaBox.getSelectionStart(), "^2");
        }
        else if(id == R.id.square_root){
            formulaBox.getText().insert(formulaBox.getSelectionStart(), "^(1/2)");
        }
        else if(id == R.id.left_bracket){
            formulaBox.getText().insert(formulaBox.getSelectionStart(), "(");
        }
        else if(id == R.id.right_bracket){
            formulaBox.getText().insert(formulaBox.getSelectionStart(), ")");
        }
        else if(id == R.id.u){
            // Each variable key inserts its uppercase letter from vars; the multiplier passes and
            // toggleEditTextsState know variables only by these letters.
            formulaBox.getText().insert(formulaBox.getSelectionStart(), "U");
        }
        else if(id == R.id.v){
            formulaBox.getText().insert(formulaBox.getSelectionStart(), "V");
        }
        else if(id == R.id.w){
            formulaBox.getText().insert(formulaBox.getSelectionStart(), "W");
        }
        else if(id == R.id.x){
            formulaBox.getText().insert(formulaBox.getSelectionStart(), "X");
        }
        else if(id == R.id.y){
            formulaBox.getText().insert(formulaBox.getSelectionStart(), "Y");
        }
        else if(id == R.id.z){
            formulaBox.getText().insert(formulaBox.getSelectionStart(), "Z");
        }
        else if(id == R.id.a){
            formulaBox.getText().insert(formulaBox.getSelectionStart(), "A");
        }
        else if(id == R.id.b){
            formulaBox.getText().insert(formulaBox.getSelectionStart(), "B");
        }
        else if(id == R.id.c){
            formulaBox.getText().insert(formulaBox.getSelectionStart(), "C");
        }
        else if(id == R.id.g){
            formulaBox.getText().insert(formulaBox.getSelectionStart(), "G");
        }
        else if(id == R.id.h){
            formulaBox.getText().insert(formulaBox.getSelectionStart(), "H");
        }
        else if(id == R.id.n){
            formulaBox.getText().insert(formulaBox.getSelectionStart(), "N");
        }
    }

    /**
     * Tab buttons, two per page, move the pager to the page index used by the adapter in onCreate;
     * other ids do nothing.
     */
    public void optionChange(View view){
        int id=view.getId();
        if(id==R.id.var1||id==R.id.var2){
            viewPager.setCurrentItem(0);
        }
        else if(id==R.id.bas2||id==R.id.bas3){
            viewPager.setCurrentItem(1);
        }
        else if(id==R.id.fun1||id==R.id.fun3){
            viewPager.setCurrentItem(2);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_create_formula);

        viewPager=findViewById(R.id.viewpager);

        formulaBox=findViewById(R.id.formulaBox);
        formulaBox.setRawInputType(InputType.TYPE_CLASS_TEXT);
        formulaBox.setTextIsSelectable(true);
        // Puts the stored formula back in the box and the cursor after it, so keys from onCheck
        // add to the end.
        formulaBox.setText(formula);
        formulaBox.setSelection(formulaBox.getText().toString().length());
        // No variable is marked until go runs toggleEditTextsState.
        for(int i=0;i<12;i++)
            editTexts[i]=false;

        // The action bar is used without a null check, so the activity's theme must provide one.
        final ActionBar actionBar=getSupportActionBar();
        actionBar.setTitle(R.string.app_name);
        actionBar.setSubtitle("Write a formula");

        // A new fragment is built for each position requested. Positions outside 0 to 2 would give
        // null, but getCount keeps the pager to these three.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                Fragment fragment=null;
                switch(position){
                    case 0:
                        fragment=new VariableFragment();
                        break;
                    case 1:
                        fragment=new BasicFragment();
                        break;
                    case 2:
                        fragment=new FunctionFragment();
                        break;
                }
                return fragment;
            }

            @Override
            public int getCount() {
                return 3;
            }
        });
        // Opens on the basic keys page.
        viewPager.setCurrentItem(1);

        mInterstitialAd = new InterstitialAd(this);

        mInterstitialAd.setAdUnitId(getString(R.string.ad_unit1));

        // The ad is loaded once here and again after each close, so a later go can show it; while
        // none is loaded, go opens EvaluateFormula itself.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Queues the next ad, then does the step go skipped when it showed this one:
                // starting EvaluateFormula.
                requestNewInterstitial();
                Intent i=new Intent(CreateFormula.this,EvaluateFormula.class);
                startActivity(i);
            }
        });

        requestNewInterstitial();
    }

    /**
     * loadAd works asynchronously, so isLoaded in go stays false until the load completes.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("YOUR_TEST_DEVICE_ID")
                .build();

        mInterstitialAd.loadAd(adRequest);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Sets the deg_rad item's title from modeDegree each time the menu is prepared, so a mode
        // kept in the static field from an earlier screen is labelled correctly.
        if(modeDegree){
            menu.findItem(R.id.deg_rad).setTitle("DEG");
            modeDegree=true;
        }
        else{
            menu.findItem(R.id.deg_rad).setTitle("RAD");
            modeDegree=false;
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.create_formula_menu,menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()){
            case R.id.delete:
                // Clears both the box and the stored formula, so the go item then reports an empty
                // formula.
                formulaBox.setText("");
                formula=formulaBox.getText().toString();
                return true;
            case R.id.deg_rad:
                // Toggles the angle mode, relabels the item with the new mode and names it in a
                // toast.
                if(modeDegree){
                    item.setTitle("RAD");
                    modeDegree=false;
                    Toast.makeText(getApplicationContext(),"Angle in Radians", Toast.LENGTH_SHORT).show();
                }
                else{
                    item.setTitle("DEG");
                    modeDegree=true;
                    Toast.makeText(getApplicationContext(),"Angle in Degrees", Toast.LENGTH_SHORT).show();
                }
                return true;
            case R.id.go:
                go();
                return true;
            case R.id.favourite:
                Intent intent=new Intent(this,FavouritesActivity.class);
                startActivity(intent);
                return true;
            case R.id.splash:
                // This screen finishes before SplashScreen starts; the static formula keeps its
                // value for when this activity is created again.
                finish();
                Intent is=new Intent(this,SplashScreen.class);
                startActivity(is);
                return true;
            case R.id.help:
                HelpFragment hdialog = new HelpFragment();
                hdialog.show(getSupportFragmentManager(),"Help Dialog");
                return true;
            case R.id.about:
                AboutFragment adialog = new AboutFragment();
                adialog.show(getSupportFragmentManager(),"About Dialog");
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

}
