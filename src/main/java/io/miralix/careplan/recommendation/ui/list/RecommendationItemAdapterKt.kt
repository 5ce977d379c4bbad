package io.miralix.careplan.recommendation.ui.list
