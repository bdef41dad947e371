/*
 * Shows the instructions screen with the back icon hidden and the header text indented. Tapping
 * proceed starts MainActivity with a slide-in from the right, then finishes the host activity so
 * back does not return here.
 */
package com.altenor.nablsajal.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.altenor.nablsajal.R;
import com.altenor.nablsajal.activity.MainActivity;

public class InstructionFragment extends BaseFragment {

  private TextView proceed;


    @Override
    protected int layoutResource() {
        return R.layout.fragment_instruction;
    }

    @Override
    protected void init() {
        proceed = fragmentView.findViewById(R.id.proceed);
        fragmentView.findViewById(R.id.back_icon).setVisibility(View.GONE);
        fragmentView.findViewById(R.id.header_text).setPadding(20,0,0,0);
    }

    @Override
    protected void setClickOnListener() {
        proceed.setOnClickListener(this);

    }

    @Override
    protected void setOnData() {
    }

    @Override
    protected void getArgs() {

    }

    @Override
    public String headerViewTitle() {
        return "Instructions";
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.proceed:
                startActivity(new Intent(getActivity(), MainActivity.class));
                getActivity().overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
                // The transition is applied right after startActivity, and finish removes this
                // screen from the back stack.
                getActivity().finish();
                break;
        }

    }
  
}
