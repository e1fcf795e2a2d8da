/*
 * Evaluates the formula built on the keypad with the exp4j library; all input comes from
 * CreateFormula's static fields, which must be set before this activity starts. onCreate builds
 * twelve number fields, shows only those for variables the formula uses, and computes at once when
 * it uses none. The compute button rewrites keypad notation into exp4j's, declares the used
 * variables, fills them from the fields and shows the rounded result. The options menu opens the
 * dialog that saves the formula as a favourite.
 */
package com.renvibex.akshitsehgal.formulate;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import net.objecthunter.exp4j.Expression;
import net.objecthunter.exp4j.ExpressionBuilder;
import net.objecthunter.exp4j.function.Function;

import java.math.BigDecimal;
import java.math.MathContext;

/**
 * Computes CreateFormula.formula. One number field per entry of CreateFormula.vars, at the same
 * index, is shown where CreateFormula.editTexts is set.
 */
public class EvaluateFormula extends AppCompatActivity {

    /**
     * Fields for unused variables are created too but set GONE, so a field's child index in the
     * variables layout equals its variable index.
     */
    private EditText fields[]=new EditText[12];

    private TextView result;

    // Replaces a built-in trigonometric function of exp4j so that it takes or gives degrees
    private static class DegreeFunction extends Function {

        DegreeFunction(String name){
            super(name);
        }

        @Override
        public double apply(double... args) {
            // The conversion is chosen by the name given at construction; atan, and any other
            // name, takes the default branch. Example: sin(30) is Math.sin(0.5236), about
            // 0.49999999999999994, and asin(1) is π/2, which becomes 90.0.
            switch(getName()){
                case "sin":
                    return Math.sin(Math.toRadians(args[0]));
                case "cos":
                    return Math.cos(Math.toRadians(args[0]));
                case "tan":
                    return Math.tan(Math.toRadians(args[0]));
                case "asin":
                    return Math.toDegrees(Math.asin(args[0]));
                case "acos":
                    return Math.toDegrees(Math.acos(args[0]));
                default:
                    return Math.toDegrees(Math.atan(args[0]));
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluate_formula);

        ((TextView)findViewById(R.id.formula_view)).setText(CreateFormula.formula);
        result=findViewById(R.id.result);

        LinearLayout variables=findViewById(R.id.variables);
        for(int j=0;j<12;j++){
            fields[j]=new EditText(this);
            fields[j].setHint(CreateFormula.vars[j]+" =");
            // Signed decimal input allows values such as -2.5; text such as a lone "-" still makes
            // parseDouble throw NumberFormatException, which the catch reports.
            fields[j].setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_SIGNED|InputType.TYPE_NUMBER_FLAG_DECIMAL);
            fields[j].setVisibility(CreateFormula.editTexts[j]?View.VISIBLE:View.GONE);
            variables.addView(fields[j]);
        }

        // With no variables there is nothing to type, so the result shows as soon as the screen
        // opens; compute ignores its View argument, so null is accepted.
        if(!CreateFormula.isVariablePresent)
            compute(null);
    }

    // Click handler of the compute button
    public void compute(View view){
        // The keypad's spellings in exp4j's: its log is natural and log10 is base 10.
        String expression=CreateFormula.formula.replace("sin⁻¹(","asin(").replace("cos⁻¹(","acos(")
                .replace("tan⁻¹(","atan(").replace("log(","log10(").replace("ln(","log(");
        // The order of the replacements matters: log( must become log10( before ln( becomes log(,
        // or every ln would end as log10. Example: ln(e)+log(100) becomes log(e)+log10(100).
        ExpressionBuilder builder=new ExpressionBuilder(expression);
        // exp4j looks up user functions before its built-ins, so these replace sin and the rest
        // only in degree mode; in radian mode the built-ins stay.
        if(CreateFormula.modeDegree){
            for(String name:new String[]{"sin","cos","tan","asin","acos","atan"})
                builder.function(new DegreeFunction(name));
        }
        // Only the variables the formula uses are declared; a name that is neither declared nor
        // built in makes build() throw, which the catch reports.
        for(int j=0;j<12;j++){
            if(CreateFormula.editTexts[j])
                builder.variable(String.valueOf(CreateFormula.vars[j]));
        }
        // build, setVariable and evaluate all throw runtime exceptions on bad input, such as the
        // syntax of 2+ or exp4j's ArithmeticException for 1/0. π evaluates to 3.141592653589793
        // and is shown as 3.141592654.
        try{
            Expression formula=builder.build();
            for(int j=0;j<12;j++){
                if(!CreateFormula.editTexts[j])
                    continue;
                String value=fields[j].getText().toString();
                // The first empty field, in index order, stops the whole computation and leaves
                // the old result; for X+Y with only X filled, the message names Y.
                if(value.equals("")){
                    Toast.makeText(getApplicationContext(),"Enter the value of "+CreateFormula.vars[j], Toast.LENGTH_SHORT).show();
                    return;
                }
                formula.setVariable(String.valueOf(CreateFormula.vars[j]),Double.parseDouble(value));
            }
            // Ten significant digits hide the rounding of the degree conversion: sin(30) is 0.5.
            result.setText(String.valueOf(new BigDecimal(formula.evaluate()).round(new MathContext(10)).doubleValue()));
        }
        catch(RuntimeException e){
            // A NaN or infinite result also ends here, since new BigDecimal rejects it with
            // NumberFormatException; the square root of a negative number gives NaN.
            Toast.makeText(getApplicationContext(),"The formula can't be computed", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.evaluate_formula_menu,menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the favourite item is handled here; other items, such as Up, go to the superclass.
        if(item.getItemId()==R.id.add_favourite){
            SaveDialogFragment sdialog=new SaveDialogFragment();
            sdialog.show(getSupportFragmentManager(),"Save Dialog");
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
